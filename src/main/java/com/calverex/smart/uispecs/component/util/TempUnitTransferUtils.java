/*
 * Converts temperature strings between Celsius and Fahrenheit, where each string holds the reading
 * times 10^scale. The source unit counts as Celsius if it is "celsius" or "℃", and as Fahrenheit
 * otherwise; equal units skip conversion. showOriginToTransfer keeps scale decimal places,
 * rounding Celsius-to-Fahrenheit down and Fahrenheit-to-Celsius up. showTransferToOrigin rounds up
 * to a whole degree before formatting.
 */
package com.calverex.smart.uispecs.component.util;

import android.text.TextUtils;

import java.math.BigDecimal;

import unnamed.StringHelper;

public class TempUnitTransferUtils {
    public static final String CELSIUS = "celsius";
    public static final String CELSIUS_UNIT = "℃";
    public static final String DPSCALE = "dpScale";
    public static final String FAHRENHEIT = "fahrenheit";
    public static final String FAHRENHEIT_UNIT = "℉";
    public static final String ORIGINTEMPUNIT = "originTempUnit";

    public static float celsiusToFahrenheit(float f) {
        // new BigDecimal(double) uses the exact binary value of 1.8, slightly above 1.8, so
        // results carry tiny errors until floatValue rounds them.
        return new BigDecimal(f).multiply(new BigDecimal(1.8d)).add(new BigDecimal(32)).floatValue();
    }

    public static float fahrenheitToCelsius(float f) {
        // The quotient is floored at five decimals, so 212 °F gives 180 / 1.8000…04 = 99.99999.
        return new BigDecimal(f).subtract(new BigDecimal(32)).divide(new BigDecimal(1.8d), 5, BigDecimal.ROUND_FLOOR).floatValue();
    }

    public static String showOriginToTransfer(String fromUnit, String toUnit, String value, int scale) {
        double pow;
        double rounded;
        float celsiusToFahrenheit;
        if (TextUtils.equals(fromUnit, toUnit)) {
            // With scale 0 the original string comes back unparsed; otherwise the value is divided
            // by 10^scale and then formatted.
            return scale != 0 ? String.format(StringHelper.newBuilderIntStrings(scale, "%.", "f").toString(), Double.valueOf((float) (Float.valueOf(value).floatValue() / Math.pow(10.0d, scale)))) : value;
        }
        float floatValue = Float.valueOf(value).floatValue();
        if (scale != 0) {
            pow = Math.pow(10.0d, scale);
            floatValue = (float) (Float.valueOf(value).floatValue() / pow);
        } else {
            pow = 1.0d;
        }
        if (TextUtils.equals(fromUnit, "celsius") || TextUtils.equals(fromUnit, CELSIUS_UNIT)) {
            celsiusToFahrenheit = celsiusToFahrenheit(floatValue);
            // Float.toString hands BigDecimal the float's short decimal form. For example, "250"
            // at scale 1 is 25.0 °C, which becomes 77.0 °F, then 770 after moving the point, stays
            // 770 when floored, and ends as 77.0.
            rounded = new BigDecimal(Float.toString(celsiusToFahrenheit)).movePointRight(scale).setScale(0, BigDecimal.ROUND_FLOOR).doubleValue();
        } else {
            celsiusToFahrenheit = fahrenheitToCelsius(floatValue);
            // The ceiling turns 99.99999 back into 100 for "212" at scale 0.
            rounded = Math.ceil(celsiusToFahrenheit * pow);
        }
        double result = rounded / pow;
        return scale == 0 ? StringHelper.newBuilderIntStrings((int) result, "", "").toString() : String.format(StringHelper.newBuilderIntStrings(scale, "%.", "f").toString(), Double.valueOf(result));
    }

    public static String showTransferToOrigin(String fromUnit, String toUnit, String value, int scale) {
        if (TextUtils.equals(fromUnit, toUnit)) {
            return scale != 0 ? String.format(StringHelper.newBuilderIntStrings(scale, "%.", "f").toString(), Double.valueOf((float) (Float.valueOf(value).floatValue() / Math.pow(10.0d, scale)))) : value;
        }
        float floatValue = Float.valueOf(value).floatValue();
        if (scale != 0) {
            floatValue = (float) (Float.valueOf(value).floatValue() / Math.pow(10.0d, scale));
        }
        // Rounds up to a whole degree even when scale is above 0, so the formatted decimals are
        // all zeros.
        double celsiusToFahrenheit = (TextUtils.equals(fromUnit, "celsius") || TextUtils.equals(fromUnit, CELSIUS_UNIT)) ? Math.ceil(celsiusToFahrenheit(floatValue)) : Math.ceil(fahrenheitToCelsius(floatValue));
        return scale == 0 ? StringHelper.newBuilderIntStrings((int) celsiusToFahrenheit, "", "").toString() : String.format(StringHelper.newBuilderIntStrings(scale, "%.", "f").toString(), Double.valueOf(celsiusToFahrenheit));
    }
}
