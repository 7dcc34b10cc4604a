/*
 * Turns a color temperature into a color for display. kelvin2RGB evaluates a piecewise curve fit
 * for each channel, split at 6600 K, and clamps each channel to 0..255. tempToHSV first maps a
 * 0..1000 slider value linearly onto 2500..9000 K. kelvinToHsv takes kelvin directly and replaces
 * the HSV value with brightness / 10.
 */
package com.calverex.smart.uispecs.component.util;

import android.graphics.Color;

public class ColorTemperatureUtils {
    /**
     * Linear interpolation: fraction 0.5 between 2500 and 9000 gives 5750.
     */
    private static double calcPosition(int start, int end, double fraction) {
        return fraction * (end - start) + start;
    }

    public static int hsvToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    // Approximates the RGB color of a black body at the given kelvin temperature.
    private static int[] kelvin2RGB(double kelvin) {
        double red;
        double green;
        double blue = 0.0d;
        // Scaled to hundreds of kelvin, so 6600 K becomes 66, the pivot for all three channels,
        // where red and blue are both 255. Green there is 104.49·ln 64 − 155.25 − 0.446·64 ≈
        // 250.8, so 6600 K yields {255, 251, 255}.
        double temperature = kelvin / 100.0d;
        if (temperature <= 66.0d) {
            red = 255.0d;
        } else {
            double offset = temperature - 55.0d;
            red = 0.114206453784165d * offset + 351.97690566805693d - Math.log(offset) * 40.25366309332127d;
            if (red < 0.0d) {
                red = 0.0d;
            }
            if (red > 255.0d) {
                red = 255.0d;
            }
        }
        if (temperature <= 66.0d) {
            // At 200 K or below, the log argument is zero or negative, and green ends as 0 either
            // way: -Infinity is clamped, and Math.round of NaN is 0.
            double offset = temperature - 2.0d;
            green = (Math.log(offset) * 104.49216199393888d) + ((-155.25485562709179d) - (0.44596950469579133d * offset));
            if (green < 0.0d) {
                green = 0.0d;
            }
            if (green > 255.0d) {
                green = 255.0d;
            }
        } else {
            double offset = temperature - 50.0d;
            green = 0.07943456536662342d * offset + 325.4494125711974d - Math.log(offset) * 28.0852963507957d;
            if (green < 0.0d) {
                green = 0.0d;
            }
            if (green > 255.0d) {
                green = 255.0d;
            }
        }
        // At or below 2000 K, blue keeps its initial 0 and the fit is skipped.
        if (temperature >= 66.0d) {
            blue = 255.0d;
        } else if (temperature > 20.0d) {
            double offset = temperature - 10.0d;
            double value = (Math.log(offset) * 115.67994401066147d) + (0.8274096064007395d * offset + (-254.76935184120902d));
            if (!(value < 0.0d)) {
                blue = value;
            }
            if (blue > 255.0d) {
                blue = 255.0d;
            }
        }
        return new int[]{(int) Math.round(red), (int) Math.round(green), (int) Math.round(blue)};
    }

    public static float[] kelvinToHsv(int kelvin, int brightness) {
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        // brightness is on a 0..10 scale: 10 gives full value 1.0 and 7 gives 0.7.
        hsv[2] = brightness / 10.0f;
        return hsv;
    }

    public static float[] tempToHSV(int temp) {
        int[] rgb = kelvin2RGB(tempToKelvin(temp));
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        return hsv;
    }

    private static double tempToKelvin(int temp) {
        // temp 0 maps to 2500 K, 500 to 5750 K and 1000 to 9000 K; values outside 0..1000
        // extrapolate.
        return calcPosition(2500, 9000, temp / 1000.0d);
    }

    public static float vImprovePercent(float f) {
        // Maps 0..1 onto 0.2..1, so 0 becomes 0.2 and 0.5 becomes 0.6.
        return (f * 0.8f) + 0.2f;
    }
}
