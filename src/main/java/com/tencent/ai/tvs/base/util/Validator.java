package com.tencent.ai.tvs.base.util;

import android.text.TextUtils;

import com.tencent.ai.tvs.core.common.TVSDevice;

import java.util.regex.Pattern;

import kotlin.time.ThrowHelper;

public final class Validator {

    /**
     * Two runs of 16 to 36 word characters, slashes or hyphens, joined by one colon; e.g. sixteen
     * 'a', ':', sixteen 'b' matches.
     */
    public static final Pattern PRODUCT_ID_PATTERN = Pattern.compile("^[\\w/-]{16,36}:[\\w/-]{16,36}$");

    /**
     * 校验ProductId是否合法
     *
     * @param productId {@link TVSDevice#productID}
     * @return true is valid
     */
    public static boolean isValidProductId(String productId) {
        return !TextUtils.isEmpty(productId) && PRODUCT_ID_PATTERN.matcher(productId).matches();
    }

    /**
     * 校验device信息是否合法
     *
     * @param device device
     * @return true is valid
     */
    public static boolean isValidDevice(TVSDevice device) {
        if (device == null || !isValidProductId(device.productID)) return false;
        String deviceDsn = device.dsn;
        // The product ID is checked first; dsn must then be non-empty and at most 128 characters.
        return !TextUtils.isEmpty(deviceDsn) && deviceDsn.length() <= 128;
    }

    /**
     * Does nothing for a non-null object; otherwise the message is handed to ThrowHelper.throwNullPointer.
     */
    public static void checkNotNull(Object object, String message) {
        if (object != null) {
            return;
        }
        ThrowHelper.throwNullPointer(message);
    }

}
