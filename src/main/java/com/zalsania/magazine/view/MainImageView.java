/*
 * Draws a bitmap scaled to cover the view's area inside four custom paddings, centered
 * horizontally. The constructor reads the paddings from styled attributes, and setImageBitmap
 * records the bitmap size. Each setFrame call during layout reruns configureBounds, which rebuilds
 * the image matrix from those sizes and the view's current width and height.
 */
package com.zalsania.magazine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.utils.Logger;

public class MainImageView extends ImageView {
	private static final String TAG = MainImageView.class.getSimpleName();
	private static final int FITS_SYSTEM_WINDOWS = 2;
	private int mPaddingLeft = 0;
	private int mPaddingRight = 0;
	private int mPaddingTop = 0;
	private int mPaddingBottom = 0;

	private int mBitmapOriginalHeight;
	private int mBitmapOriginalWidth;

	private Matrix mDrawMatrix = null;

	private boolean mHaveFrame = false;

	/**
	 * This constructor reads no attributes, so all four paddings stay 0.
	 */
	public MainImageView(Context context) {
        super(context);
    }

    public MainImageView(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }

	public MainImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        // These paddings come from the view's own styleable and only shrink the area the image is
        // fitted to. Any attribute left out defaults to 0.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.MainImageView, defStyle, 0);

        mPaddingLeft = a.getDimensionPixelSize(R.styleable.MainImageView_padding_left, 0);
        mPaddingRight = a.getDimensionPixelSize(R.styleable.MainImageView_padding_right, 0);
        mPaddingTop = a.getDimensionPixelSize(R.styleable.MainImageView_padding_top, 0);
        mPaddingBottom = a.getDimensionPixelSize(R.styleable.MainImageView_padding_bottom, 0);
        // The TypedArray is recycled once all four values have been read.
        a.recycle();
    }

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// A null bitmap leaves the previous size values in place, and configureBounds then stops
		// on the missing drawable.
		if (null != bitmap) {
			mBitmapOriginalHeight = bitmap.getHeight();
			mBitmapOriginalWidth = bitmap.getWidth();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
        // The matrix is rebuilt here rather than in setImageBitmap, so a new bitmap is fitted at
        // the next frame change. mHaveFrame records that a size is known.
        final boolean changed = super.setFrame(l, t, r, b);
        mHaveFrame = true;
        configureBounds();
        return changed;
    }

	private void configureBounds() {
        // Nothing can be fitted before the first layout or when no drawable is set.
        if (!mHaveFrame || getDrawable() == null){
           return;
        }
		// The image matrix is altered and then set again with setImageMatrix.
		mDrawMatrix = getImageMatrix();

        int dwidth = mBitmapOriginalWidth;
        int dheight = mBitmapOriginalHeight;

        int vwidth = getWidth() - mPaddingLeft - mPaddingRight;
        int vheight = getHeight() - mPaddingTop - mPaddingBottom;

        float dy = 0;
        float dx = 0;

        float scale;

        // Compares the two aspect ratios by cross-multiplying instead of dividing. A 1000x1000
        // bitmap in a 720x1280 area is relatively wider, so the scale is 1280/1000 = 1.28 and dx
        // is (720 - 1280) * 0.5 = -280. Otherwise the width sets the scale and the leftover goes
        // to dy.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
            dx = (vwidth - dwidth * scale) * 0.5f;
        } else {
            scale = (float) vwidth / (float) dwidth;
            dy = (vheight - dheight * scale) * 0.5f;
        }

        // Logs the chosen scale and horizontal offset for each frame change.
        Logger.d(TAG, "scale:" + scale + " dx:" + dx);

        // Only the horizontal offset is applied
        mDrawMatrix.setScale(scale, scale);
        // The offset is rounded to whole pixels, so dx of -30.4 gives -30.
        mDrawMatrix.postTranslate(Math.round(dx), 0);
        setImageMatrix(mDrawMatrix);
	}

}
