/*
 * Reads the two-letter ISO country of the SIM or the network from TelephonyManager and maps it to
 * a calling code with libphonenumber; a missing application, a missing telephony service, an empty
 * region or an unknown region each return the caller's default.
 */
package com.calverex.smart.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * The calling code ("+86" form) of the SIM's or the network's country.
 */
public class ThingCountryUtils {

    public static String getCountryCodeBySim(String defaultCode) {
        TelephonyManager telephony = telephony();
        return callingCode(telephony == null ? null : telephony.getSimCountryIso(), defaultCode);
    }

    public static String getCountryCodeByNetwork(String defaultCode) {
        TelephonyManager telephony = telephony();
        return callingCode(telephony == null ? null : telephony.getNetworkCountryIso(), defaultCode);
    }

    private static TelephonyManager telephony() {
        Context context = MicroContext.getApplication();
        // Gives null when MicroContext holds no application yet.
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String callingCode(String region, String defaultCode) {
        if (TextUtils.isEmpty(region)) {
            return defaultCode;
        }
        // libphonenumber expects upper-case region codes, and Locale.ROOT keeps the case change
        // independent of the device language; for example "cn" becomes "CN", then 86, then "+86",
        // while an unknown region yields 0 and so the default.
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region.toUpperCase(Locale.ROOT));
        return code == 0 ? defaultCode : "+" + code;
    }
}
