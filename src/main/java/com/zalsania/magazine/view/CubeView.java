/*
 * Draws a cube-style page turn between two bitmaps. Touch events keep the vertical drag distance,
 * and onDraw turns it into progress from 0 to 1 and an angle from 0 to 90 degrees. The current
 * face rotates out around one edge while the target face rotates in around the opposite edge, both
 * built with Camera.rotateX. isTurn tells the caller whether the drag passed half a page, and
 * destroy recycles the bitmaps.
 */
package com.zalsania.magazine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 立方体翻页: 当前页和目标页作为立方体的两个面,随手指上下拖动而转动
 */
public class CubeView extends View {

	private List<Bitmap> mBitmapList = new ArrayList<Bitmap>();
	private Camera mCamera = new Camera();
	private Matrix mMatrix = new Matrix();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDownY = 0;
	private float mDeltaY = 0;
	// 拖动超过一半高度即翻页
	private boolean mIsTurn = false;

	public CubeView(Context context) {
		super(context);
	}

	/**
	 * 第0张为当前页,第1张为目标页
	 */
	public void setBitmap(List<Bitmap> bitmapList) {
		// The list is kept by reference, and destroy later recycles the bitmaps in it.
		mBitmapList = bitmapList;
		invalidate();
	}

	public boolean isTurn() {
		return mIsTurn;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mDeltaY = 0;
			mIsTurn = false;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			mDeltaY = event.getY() - mDownY;
			// ACTION_UP recomputes this value, so after release it describes the final position;
			// with a height of 800, a drag of 450 turns the page and a drag of 350 does not.
			mIsTurn = Math.abs(mDeltaY) > getPageHeight() / 2f;
			break;
		default:
			break;
		}
		invalidate();
		// Every event is consumed, so the view keeps receiving the move and up events after the
		// down.
		return true;
	}

	private int getPageHeight() {
		if (mBitmapList.size() > 0 && mBitmapList.get(0) != null) {
			return mBitmapList.get(0).getHeight();
		}
		// Without a first bitmap, the view's own height is used instead.
		return getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getPageHeight();
		if (mBitmapList.size() < 2 || height <= 0) {
			return;
		}
		// With a height of 800, a delta of -400 gives progress 0.5 and an angle of 45; a delta of
		// -1200 is clamped to progress 1 and an angle of 90.
		float progress = Math.min(1f, Math.abs(mDeltaY) / height);
		// 向上拖动时当前页绕底边转出,目标页从下方转入;向下拖动则相反
		int direction = mDeltaY < 0 ? 1 : -1;
		float angle = 90 * progress;
		drawFace(canvas, mBitmapList.get(0), direction * angle, direction > 0 ? height : 0,
				-direction * progress * height);
		// Dragging up at progress 0.5 and height 800: the current face turns 45 degrees about its
		// bottom edge and moves up 400, and the target turns -45 degrees about its top edge and
		// sits 400 lower.
		drawFace(canvas, mBitmapList.get(1), direction * (angle - 90), direction > 0 ? 0 : height,
				direction * (1 - progress) * height);
	}

	private void drawFace(Canvas canvas, Bitmap bitmap, float degrees, float pivotY, float translateY) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		mCamera.save();
		mCamera.rotateX(degrees);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		// preTranslate moves the pivot (horizontal centre, pivotY) to the origin before the
		// rotation; postTranslate moves it back and adds translateY.
		mMatrix.preTranslate(-bitmap.getWidth() / 2f, -pivotY);
		mMatrix.postTranslate(bitmap.getWidth() / 2f, pivotY + translateY);
		canvas.drawBitmap(bitmap, mMatrix, mPaint);
	}

	/**
	 * 释放两张图片
	 */
	public void destroy() {
		for (Bitmap bitmap : mBitmapList) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// The new empty list makes onDraw stop at its size check, so the recycled bitmaps are
		// never drawn.
		mBitmapList = new ArrayList<Bitmap>();
	}
}
