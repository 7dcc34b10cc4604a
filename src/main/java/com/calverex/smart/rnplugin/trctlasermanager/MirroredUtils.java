/*
 * Returns bitmaps rotated or mirrored by a Matrix applied over the whole source. Filtering is off,
 * so pixels are copied rather than blended.
 */
package com.calverex.smart.rnplugin.trctlasermanager;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Turns and mirrors a map picture to the robot's orientation. */
public class MirroredUtils {

    /**
     * Rotating by 90 or 270 degrees swaps width and height in the result; other non-right angles
     * enlarge it to the rotated bounding box.
     */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /** Mirrors left to right. */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the pixels; createBitmap places the result back at the origin.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /** Mirrors top to bottom. */
    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
