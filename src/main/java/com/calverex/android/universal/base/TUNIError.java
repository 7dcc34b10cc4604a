package com.calverex.android.universal.base;

/**
 * An error with a code, a message and an optional description (the older error form).
 */
@Deprecated
public class TUNIError {
    private final int errorCode;
    private final String errorMsg;
    private final String desc;

    public TUNIError(int errorCode, String errorMsg, String desc) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.desc = desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDesc() {
        return desc;
    }
}
