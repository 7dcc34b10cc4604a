package com.calverex.android.universal.base;

/**
 * A plug-in call's result: errorCode 0 and "success" with data, or an error code and message.
 */
public class ThingPluginResult<T> {
    public int errorCode;
    public String errorMsg;
    public T data;
    public ExtBean innerError;

    public static class ExtBean {
        public String errorCode;
        public String errorMsg;
    }
}
