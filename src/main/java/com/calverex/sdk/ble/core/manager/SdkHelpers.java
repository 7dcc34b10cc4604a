package com.calverex.sdk.ble.core.manager;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback;
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkNotImplementException;

/**
 * The app's outlined request builder: the cloud API params for an API name and version, with or
 * without the login session.
 */
public final class SdkHelpers {
    private SdkHelpers() {
    }

    public static ThingApiParams createApiParams(String apiName, String apiVersion, boolean sessionRequire) {
        ThingApiParams params = new ThingApiParams(apiName, apiVersion);
        params.setSessionRequire(sessionRequire);
        return params;
    }

    /** The API params of a request made for one device; the caller adds the post data. */
    public static ThingApiParams buildApiParams(String devId, String apiName, String apiVersion, Object listener) {
        return new ThingApiParams(apiName, apiVersion);
    }

    /** The inflater of a list row's parent. */
    public static LayoutInflater layoutInflaterOf(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    public static LayoutInflater inflaterFrom(ViewGroup parent) {
        return layoutInflaterOf(parent);
    }

    public static LayoutInflater from(ViewGroup parent) {
        return layoutInflaterOf(parent);
    }

    /** A login call whose API the program does not have fails with the not-implemented error. */
    public static void notifyApiMissing(ILoginSdkCallback<?> callback) {
        callback.onFailure(new ThingLoginSdkNotImplementException());
    }

    public static void notifyApiUnavailable(ILoginSdkCallback<?> callback) {
        notifyApiMissing(callback);
    }

    /** Logs a caught failure under the caller's tag: the message prefix, then the failure's own. */
    public static void logError(String prefix, String tag, Throwable e) {
        L.e(tag, prefix + e.getMessage(), e);
    }

    /** True (logged under the tag, with the value named) when the value is empty. */
    public static boolean isEmptyWithLog(String prefix, String value, String tag, String name) {
        if (android.text.TextUtils.isEmpty(value)) {
            L.e(tag, prefix + "is empty: " + name);
            return true;
        }
        return false;
    }

    /** Logs the message with the flag appended. */
    public static void logWithFlag(StringBuilder message, boolean flag, String tag) {
        L.d(tag, message.append(flag).toString());
    }

    /** Puts an int and a string into the request's post data. */
    public static void putIntAndStringPostData(int value, com.calverex.smart.android.base.ApiParams params, String intKey, String key, String text) {
        params.putPostData(intKey, value);
        params.putPostData(key, text);
    }

    /** Logs the message with the number appended, under the tag. */
    public static void appendEntry(int value, String tag, StringBuilder message) {
        L.d(tag, message.append(value).toString());
    }
}
