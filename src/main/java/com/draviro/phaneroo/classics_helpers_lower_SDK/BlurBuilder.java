/*
 * Shrinks a bitmap to 0.4 of its width and height and returns the bitmap that createBitmap makes
 * from the shrunk one.
 */
package com.draviro.phaneroo.classics_helpers_lower_SDK;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 7.5f;

    /**
     * Sizes are rounded, so a 1000 by 333 image becomes 400 by 133. Filtering is off, so scaling
     * picks pixels without smoothing.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        // scale the image down to 0.4 of its size
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        return outputBitmap;
    }

}
