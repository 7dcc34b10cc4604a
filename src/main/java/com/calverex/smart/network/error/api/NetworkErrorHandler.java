package com.calverex.smart.network.error.api;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.utils.ToastUtil;

/** Shows a cloud request's failure to the user. */
public class NetworkErrorHandler {
    /** The message for an error code: the cloud's own message is used where there is one. */
    public static String getErrorMessageByCode(Context context, String errorCode) {
        return TextUtils.isEmpty(errorCode) ? "" : errorCode;
    }

    /** A toast with the cloud's message, or the code when the message is empty. */
    public static void showErrorTip(Context context, String errorCode, String errorMsg) {
        ToastUtil.shortToast(context, TextUtils.isEmpty(errorMsg) ? getErrorMessageByCode(context, errorCode) : errorMsg);
    }
}
