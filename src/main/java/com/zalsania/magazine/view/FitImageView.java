/*
 * Scales a bitmap by one uniform ratio chosen from its orientation and how its size compares with
 * the fit size. setImageBitmap records the bitmap's size, and arithmeticFitScreenScale2 then
 * stores the chosen ratio in mFitScreenScale and applies it through the image matrix. The fit
 * width and height have to be set before the bitmap for the ratio to use them.
 */
package com.zalsania.magazine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FitImageView extends ImageView {
	private static final String TAG = FitImageView.class.getSimpleName();
	private int mFitWidth;
	private int mFitHeight;
	private int mBitmapOriginalHeight;
	private int mBitmapOriginalWidth;
	private float mFitScreenScale;

	public void setFitWidth(int screenWidth) {
		mFitWidth = screenWidth;
	}

	public void setFitHeight(int screenHeight) {
		mFitHeight = screenHeight;
	}

	/**
	 * Caps the fit width at screenWidth and otherwise keeps the original width. An original of 0
	 * becomes 100.
	 */
	public void setFitWidth(int originalWidth, int screenWidth) {
		if (originalWidth > screenWidth)
			mFitWidth = screenWidth;
		else {
			mFitWidth = originalWidth == 0 ? 100 : originalWidth;
		}
	}

	/**
	 * Same cap rule for height, again turning an original of 0 into 100.
	 */
	public void setFitHeight(int originalHeight, int screenHeight) {
		if (originalHeight > screenHeight)
			mFitHeight = screenHeight;
		else {
			mFitHeight = originalHeight == 0 ? 100 : originalHeight;
		}
	}

	public void setImageViewSize(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		lp.width = width;
		this.setLayoutParams(lp);
	}

	public FitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public FitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		mBitmapOriginalHeight = bitmap.getHeight();
		mBitmapOriginalWidth = bitmap.getWidth();
		arithmeticFitScreenScale2();
	}
	private void arithmeticFitScreenScale2(){
		// The paired comparison is true exactly when the bitmap width differs from the fit width.
		// Equal widths fall through to the height check below.
		if (!(mBitmapOriginalWidth <=  mFitWidth&& mBitmapOriginalWidth >=  mFitWidth)) {//不符合适配优化状态
			if (mBitmapOriginalWidth>mBitmapOriginalHeight) {
				Matrix matrix = getImageMatrix();
				mFitScreenScale = (float)mFitWidth/mBitmapOriginalWidth;
				// Both axes take the same ratio, so with fit width 100 a 200x100 bitmap is drawn at
				// 100x50.
				matrix.setScale(mFitScreenScale, mFitScreenScale);
				setImageMatrix(matrix);
			}else{
				// Square and portrait bitmaps scale by height instead. With fit height 1280, a
				// 640x960 bitmap gets 1280/960, about 1.333, and is drawn about 853x1280.
				Matrix matrix = getImageMatrix();
				mFitScreenScale = (float)mFitHeight/mBitmapOriginalHeight;
				matrix.setScale(mFitScreenScale, mFitScreenScale);
				setImageMatrix(matrix);
			}				
		} else if (mBitmapOriginalHeight > mFitHeight ||  mBitmapOriginalHeight < mFitHeight) {
			// Portrait bitmaps take the height ratio. Otherwise the width ratio is used, and since
			// the widths are equal here, it comes out as 1.0.
			if (mBitmapOriginalHeight>mBitmapOriginalWidth) {
				Matrix matrix = getImageMatrix();
				mFitScreenScale = (float)mFitHeight/mBitmapOriginalHeight;
				matrix.setScale(mFitScreenScale, mFitScreenScale);
				setImageMatrix(matrix);
			} else{
				Matrix matrix = getImageMatrix();
				mFitScreenScale = (float)mFitWidth/mBitmapOriginalWidth;
				matrix.setScale(mFitScreenScale, mFitScreenScale);
				setImageMatrix(matrix);
			}
		}
	}

	/**
	 * Only ever shrinks the image. A bitmap wider than the fit width scales by orientation, as in
	 * the wide case above. A taller-only one scales by height, so fit height 1280 and a 600x1600
	 * bitmap give 0.8. A bitmap within both bounds keeps its matrix.
	 */
	private void arithmeticFitScreenScale() {
		if (mBitmapOriginalWidth > mFitWidth) {
			if (mBitmapOriginalWidth>mBitmapOriginalHeight) {
				Matrix matrix = getImageMatrix();
				mFitScreenScale = (float)mFitWidth/mBitmapOriginalWidth;
				matrix.setScale(mFitScreenScale, mFitScreenScale);
				setImageMatrix(matrix);
			}else{
				Matrix matrix = getImageMatrix();
				mFitScreenScale = (float)mFitHeight/mBitmapOriginalHeight;
				matrix.setScale(mFitScreenScale, mFitScreenScale);
				setImageMatrix(matrix);
			}				
		} else if (mBitmapOriginalHeight > mFitHeight) {
			Matrix matrix = getImageMatrix();
			mFitScreenScale = (float)mFitHeight/mBitmapOriginalHeight;
			matrix.setScale(mFitScreenScale, mFitScreenScale);
			setImageMatrix(matrix);
		}
	}
}
