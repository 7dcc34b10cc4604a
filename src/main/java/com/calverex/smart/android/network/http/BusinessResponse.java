/*
 * Carries one cloud answer as a plain mutable holder, with no checks or links between fields.
 * Until a setter runs, success is false, the strings are null and the three times are 0.
 */
package com.calverex.smart.android.network.http;

/** The envelope of one cloud answer: success, error code and message, result text, times. */
public class BusinessResponse {
    /**
     * errorCode and errorMsg are public as well as having accessors, so code may read or write
     * them directly, bypassing the setters.
     */
    public String errorCode;
    public String errorMsg;
    private boolean success;
    private String result;
    private long t;
    private long apiRequestTime;
    private long apiResopnseTime;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public long getApiRequestTime() {
        return apiRequestTime;
    }

    public void setApiRequestTime(long apiRequestTime) {
        this.apiRequestTime = apiRequestTime;
    }

    public long getApiResopnseTime() {
        return apiResopnseTime;
    }

    public void setApiResopnseTime(long apiResopnseTime) {
        this.apiResopnseTime = apiResopnseTime;
    }
}
