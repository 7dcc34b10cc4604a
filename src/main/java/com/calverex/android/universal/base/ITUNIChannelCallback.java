package com.calverex.android.universal.base;

/**
 * A plug-in's reply channel: the result arrives as JSON text. T names the result's type.
 */
public interface ITUNIChannelCallback<T> {
    void invoke(String jsonObj);
}
