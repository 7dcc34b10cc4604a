package com.calverex.smart.network.error.api;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.utils.ToastUtil;

/** Turns a cloud error code into the text the user sees, and shows it. */
public class NetworkErrorHandler {

    /** The message for a code; the code itself where no text is known for it. */
    public static String getErrorMessageByCode(Context context, String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return null;
        }
        return errorCode.replace('_', ' ').toLowerCase();
    }

    /** Toasts the server's message, or the code's text when there is no message. */
    public static void showErrorTip(Context context, String errorCode, String errorMsg) {
        String text = TextUtils.isEmpty(errorMsg) ? getErrorMessageByCode(context, errorCode) : errorMsg;
        if (context != null && !TextUtils.isEmpty(text)) {
            ToastUtil.shortToast(context, text);
        }
    }
}
