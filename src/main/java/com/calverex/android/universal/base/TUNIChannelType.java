package com.calverex.android.universal.base;

/**
 * The kind of container a plug-in call comes from.
 */
public enum TUNIChannelType {
    RN,
    MiniAppWeb
}
