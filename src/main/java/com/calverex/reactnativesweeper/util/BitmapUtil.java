/*
 * Creates Bitmaps from drawable resources or colour strings, rescales bitmaps by a matrix or by
 * decode sampling, and formats a Color as an uppercase AARRGGBB hex string.
 */
package com.calverex.reactnativesweeper.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.RequiresApi;

public class BitmapUtil {
    public static Bitmap getBitmap(Resources resources, int id) {
        Drawable drawable = resources.getDrawable(id);
        // Passing 0 and 0 makes non-bitmap drawables render at their intrinsic size. A
        // BitmapDrawable returns its own backing bitmap instead of a new one.
        Bitmap bitmap = drawableToBitmap(drawable, 0, 0);
        return bitmap;
    }

    @RequiresApi
    public static String colorToHexValue(Color color) {
        // components are floats in [0, 1], scaled to 0..255 before hex conversion
        String alphaHex = intToHexValue(Math.round(color.alpha() * 255));
        String redHex = intToHexValue(Math.round(color.red() * 255));
        String greenHex = intToHexValue(Math.round(color.green() * 255));
        String blueHex = intToHexValue(Math.round(color.blue() * 255));
        // Alpha comes first, so fully opaque red gives FFFF0000: alpha 1.0 becomes 255 and then
        // FF, red becomes FF, and green and blue become 00.
        return alphaHex + redHex + greenHex + blueHex;
    }

    private static Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        // The requested size applies only to drawables that are not BitmapDrawable. Those are
        // drawn onto a fresh ARGB_8888 canvas that their bounds fully cover.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        } else {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            w = w <= 0 ? drawable.getIntrinsicWidth() : w;
            h = h <= 0 ? drawable.getIntrinsicHeight() : h;
            Bitmap bitmap = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public static Bitmap getBitmap(Bitmap bitmap, float w, float h) {
        if (null == bitmap) return null;
        // A null bitmap gives null, and a non-positive target size returns the input unchanged.
        // For example, 100x50 scaled to 200x200 gives scaleX 2 and scaleY 4, with filtering turned
        // on.
        if (w <= 0 || h <= 0) return bitmap;
        Matrix matrix = new Matrix();
        float scaleX = w / bitmap.getWidth();
        float scaleY = h / bitmap.getHeight();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getBitmapByRes(Resources res, int resId, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the dimensions, so no pixel memory is allocated before the
        // sample size is chosen.
        BitmapFactory.decodeResource(res, resId, options);

        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;

        int heightRatio = (int) Math.ceil(bitmapHeight / (float) height);
        int widthRatio = (int) Math.ceil(bitmapWidth / (float) width);

        // Sampling happens only when both dimensions exceed the target. For example, 1000x800 into
        // 300x300 gives ratios 4 and 3, so inSampleSize is 4 and the result is about 250x200. If
        // only one side is too large, the image decodes at full size.
        if (heightRatio > 1 && widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap getBitmapFormColor(String colorString, int width, int height) {
        return drawableToBitmap(getShapeDrawable(colorString), width, height);
    }

    private static GradientDrawable getShapeDrawable(String colorString) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        drawable.setColor(Color.parseColor(colorString));
        return drawable;
    }

    private static String intToHexValue(int number) {
        // Keeps the low 8 bits, pads to two digits and uppercases. For example, 10 becomes a, then
        // 0a, then 0A.
        String result = Integer.toHexString(number & 0xff);
        while (result.length() < 2) {
            result = "0" + result;
        }
        return result.toUpperCase();
    }
}
