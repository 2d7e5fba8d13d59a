/*
 * Fits a bitmap so it covers a target area. Callers set the fit width and height first.
 * setImageBitmap then records the bitmap's pixel size and rebuilds the image matrix from them. The
 * fit values are read only when a bitmap is set, so changing them later has no effect until the
 * next bitmap arrives.
 */
package com.zalsania.magazine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CoverBackgroundImageView extends ImageView {
	private static final String TAG = CoverBackgroundImageView.class
			.getSimpleName();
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
	 * Caps the fit width at screenWidth and otherwise keeps the original width, with 0 replaced by
	 * 100. An original of 800 on a 720 screen gives 720, and 500 gives 500.
	 */
	public void setFitWidth(int originalWidth, int screenWidth) {
		if (originalWidth > screenWidth)
			mFitWidth = screenWidth;
		else {
			mFitWidth = originalWidth == 0 ? 100 : originalWidth;
		}
	}

	/**
	 * Same rule as the width overload: the screen height caps the value, and an original of 0
	 * becomes 100.
	 */
	public void setFitHeight(int originalHeight, int screenHeight) {
		if (originalHeight > screenHeight)
			mFitHeight = screenHeight;
		else {
			mFitHeight = originalHeight == 0 ? 100 : originalHeight;
		}
	}

	/**
	 * Requires the view to already have layout params, since their fields are written directly.
	 * Reassigning them makes the parent lay the view out again.
	 */
	public void setImageViewSize(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		lp.width = width;
		this.setLayoutParams(lp);
	}

	public CoverBackgroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CoverBackgroundImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The bitmap must not be null, since its size is read right after.
		super.setImageBitmap(bitmap);
		mBitmapOriginalHeight = bitmap.getHeight();
		mBitmapOriginalWidth = bitmap.getWidth();
		arithmeticFitScreenScale();
	}

	// Scales by the larger of the two fit ratios so the image covers the area,
	// then shifts it left when the bitmap is wider than the fit width.
	private void arithmeticFitScreenScale() {
		// With fit 720x1280 and a 1000x1000 bitmap, the ratios are 0.72 and 1.28. Taking 1.28
		// fills the height and makes the width 1280, so dx below is (1280 - 720) / 2 = 280. Fit
		// sizes left unset are 0, which gives a scale of 0.
		float fitScreenScaleWidth = (float) mFitWidth / mBitmapOriginalWidth;
		float fitScreenScaleHeight = (float) mFitHeight / mBitmapOriginalHeight;
		Matrix matrix = getImageMatrix();
		float fitScreenScale = fitScreenScaleWidth > fitScreenScaleHeight ? fitScreenScaleWidth
				: fitScreenScaleHeight;
		matrix.setScale(fitScreenScale, fitScreenScale);
		// The test uses the unscaled width, so a 500-wide bitmap scaled up past the fit width
		// keeps its left edge at 0.
		if (mBitmapOriginalWidth>mFitWidth) {
			// The overflow is measured on the scaled bitmap, in the same screen pixels as the shift.
			float dx = (mBitmapOriginalWidth * fitScreenScale - mFitWidth)/2;
			// The extra 0.5 moves the image half a pixel further left than the computed overflow.
			matrix.postTranslate(-(dx+0.5f),0);
		}
		
		setImageMatrix(matrix);
	}


}
