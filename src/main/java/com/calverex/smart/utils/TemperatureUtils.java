package com.calverex.smart.utils;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/** The temperature unit that the user chose (User.tempUnit: 1 Celsius, 2 Fahrenheit). */
public class TemperatureUtils {
    /** True when the logged-in user shows temperatures in Fahrenheit; throws when no one is logged in. */
    public static boolean isFahrenheit() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        if (user == null) {
            throw new IllegalStateException("no user");
        }
        return user.getTempUnit() == 2;
    }
}
