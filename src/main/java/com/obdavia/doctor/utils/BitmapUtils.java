/*
 * Decodes image bytes into a Bitmap shrunk to roughly maxSize on its larger side. It first reads
 * only the dimensions, then decodes the pixels with a sample size taken from them.
 */
package com.obdavia.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * 压缩图片
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int maxSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        // Integer division, so 4000x3000 with maxSize 1000 gives max(3, 4) = 4, while images up to
        // twice maxSize give 1 and stay full size. A maxSize of 0 throws ArithmeticException.
        int samplerSize = Math.max(height / maxSize, width / maxSize);

        if (samplerSize > 1) {
            options.inSampleSize = samplerSize;
        }

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

}
