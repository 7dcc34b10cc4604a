/*
 * Checks an email address against Android's built-in address pattern; null and empty text fail
 * first.
 */
package com.calverex.smart.android.common.utils;

import android.text.TextUtils;
import android.util.Patterns;

/** Input checks. */
public class ValidatorUtil {

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
