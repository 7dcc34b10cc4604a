package com.calverex.stencil.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Image helpers. */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** The bitmap as a JPEG of at most maxKb kilobytes: the quality drops in steps of 10 until it fits (or reaches 10). */
    public static byte[] compressImageOnByteArray(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024L && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
