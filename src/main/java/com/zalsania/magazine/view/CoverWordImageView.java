/*
 * Scales a bitmap to fit wholly inside a target area set beforehand through the fit setters.
 * setImageBitmap records the bitmap size and rebuilds the image matrix from the smaller of the two
 * fit ratios. No translation is added, so any unused space lies to the right or below the image.
 */
package com.zalsania.magazine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CoverWordImageView extends ImageView {
	private static final String TAG = CoverWordImageView.class.getSimpleName();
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
	 * Height counterpart of the width overload, using the same cap and the same 0-to-100
	 * substitution.
	 */
	public void setFitHeight(int originalHeight, int screenHeight) {
		if (originalHeight > screenHeight)
			mFitHeight = screenHeight;
		else {
			mFitHeight = originalHeight == 0 ? 100 : originalHeight;
		}
	}

	/**
	 * Writes both dimensions into the existing layout params, which must already be present, and
	 * reapplies them.
	 */
	public void setImageViewSize(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		lp.width = width;
		this.setLayoutParams(lp);
	}

	public CoverWordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CoverWordImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The bitmap must not be null, because its dimensions are read straight after.
		super.setImageBitmap(bitmap);
		mBitmapOriginalHeight = bitmap.getHeight();
		mBitmapOriginalWidth = bitmap.getWidth();
		arithmeticFitScreenScale();
	}

	// Scales by the smaller of the two fit ratios so the whole image fits inside.
	private void arithmeticFitScreenScale() {
		// With fit 720x1280 and a 1000x1000 bitmap, the ratios are 0.72 and 1.28. The smaller,
		// 0.72, gives a 720x720 image that leaves 560 pixels of the height unused.
		float fitScreenScaleWidth = (float) mFitWidth / mBitmapOriginalWidth;
		float fitScreenScaleHeight = (float) mFitHeight / mBitmapOriginalHeight;
		Matrix matrix = getImageMatrix();
		float fitScreenScale = fitScreenScaleWidth > fitScreenScaleHeight ? fitScreenScaleHeight
				: fitScreenScaleWidth;
		// setScale replaces whatever scale or translation the matrix held before.
		matrix.setScale(fitScreenScale, fitScreenScale);

		setImageMatrix(matrix);
	}


}
