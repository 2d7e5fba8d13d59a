/*
 * Checks the image matrices that three custom ImageViews build for a bitmap. For FitImageView and
 * CoverBackgroundImageView the matrix helper sets the MATRIX scale type, lays the view out at
 * 320x470, sets a bitmap of the given size and reads the nine matrix values. MainImageView is
 * built from an attribute set with padding attributes, and the test checks that it scales and
 * centres inside them.
 */
package com.zalsania.magazine.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.zalsania.magazine.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageMatrixTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fitImageScalesBothAxesByTheFitRatio() {
        // bitmap width, height, fit width, fit height, expected scale: one row for each branch
        float[][] cases = {
                {200, 100, 100, 100, 0.5f}, // landscape, width differs
                {100, 200, 50, 100, 0.5f},  // portrait, width differs
                {100, 200, 100, 100, 0.5f}, // portrait, same width, height differs
                {200, 100, 200, 50, 1f},    // landscape, same width, height differs
        };
        // Each row gets a fresh view. For example, a 200x100 bitmap with a 100x100 fit size must
        // come out scaled by 0.5 on both axes.
        for (float[] c : cases) {
            FitImageView view = new FitImageView(context, null);
            view.setFitWidth((int) c[2]);
            view.setFitHeight((int) c[3]);
            float[] values = matrix(view, (int) c[0], (int) c[1]);
            assertEquals(c[4], values[Matrix.MSCALE_X], 0.001f);
            assertEquals(c[4], values[Matrix.MSCALE_Y], 0.001f);
        }
    }

    @Test
    public void coverImageCentresTheScaledOverflow() {
        CoverBackgroundImageView view = new CoverBackgroundImageView(context, null);
        view.setFitWidth(100);
        view.setFitHeight(150);
        // Fit size 100x150 with a 200x100 bitmap: scale 1.5 takes the height from 100 to the fit
        // height of 150.
        float[] values = matrix(view, 200, 100);
        // scaled by 1.5 to 300x150: 200 pixels too wide, so it is shifted left by half of that
        assertEquals(1.5f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(-100.5f, values[Matrix.MTRANS_X], 0.001f);
    }

    @Test
    public void mainImageFromXmlCropsInsideItsPaddingAttributes() {
        MainImageView view = new MainImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.padding_left, "10px").addAttribute(R.attr.padding_right, "10px").build());
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Here the bitmap is set before layout, so the matrix comes from the laid-out 100x100
        // size.
        view.layout(0, 0, 100, 100);
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // 80x100 inside the padding: scaled to the height and centred, (80 - 200) / 2
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(-60f, values[Matrix.MTRANS_X], 0.001f);
    }

    private static float[] matrix(ImageView view, int width, int height) {
        view.setScaleType(ImageView.ScaleType.MATRIX);
        // Layout comes before the bitmap, so the view has its size when the bitmap arrives. The
        // expected values depend only on the fit sizes and the bitmap.
        view.layout(0, 0, 320, 470);
        view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }
}
