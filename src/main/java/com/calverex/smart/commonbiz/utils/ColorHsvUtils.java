package com.calverex.smart.commonbiz.utils;

import android.graphics.Color;

import color.ColorHex;

/**
 * The two colour data-point encodings: the new one, hue, saturation and value as four hex digits
 * each ("000003e803e8"), and the old "colour_data" one, the RGB colour as six hex digits followed
 * by hue (four digits), saturation and value (two each).
 */
public class ColorHsvUtils {

    /** The new encoding of {hue, saturation, value}. */
    public static String hsvToString(int[] hsv) {
        return String.format("%04x%04x%04x", hsv[0], hsv[1], hsv[2]);
    }

    /** The old encoding: the RGB of the colour hsv (brightness raised as a light shows it), then the numbers. */
    public static String hsvToRGBHSV(float[] hsv, int[] numbers) {
        float[] shown = {hsv[0], hsv[1], hsv[2] * 0.9f + 0.1f};
        int rgb = Color.HSVToColor(shown);
        return ColorHex.toHex(Color.red(rgb)) + ColorHex.toHex(Color.green(rgb)) + ColorHex.toHex(Color.blue(rgb))
                + String.format("%04x", numbers[0]) + ColorHex.toHex(numbers[1]) + ColorHex.toHex(numbers[2]);
    }

    /** {hue, saturation, value} of the new encoding. */
    public static float[] stringToHSV(String value) {
        return new float[]{hex(value, 0, 4), hex(value, 4, 8), hex(value, 8, 12)};
    }

    /** {hue, saturation, value} of the old encoding (the RGB part is skipped). */
    public static float[] rgbHSVToHSV(String value) {
        return new float[]{hex(value, 6, 10), hex(value, 10, 12), hex(value, 12, 14)};
    }

    private static float hex(String value, int from, int to) {
        return Integer.parseInt(value.substring(from, to), 16);
    }
}
