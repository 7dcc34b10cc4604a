/*
 * Carries the answer envelope's fields (success, errorCode, errorMsg, result and t) for one entry
 * of a batch, with api naming the API the entry answers.
 */
package com.calverex.smart.android.network.bean;

/** One answer of a batch call, named by its API. */
public class ApiResponeBean {
    private String api;
    private boolean success;
    private String errorCode;
    private String errorMsg;
    /**
     * Kept as text, as BusinessResponse keeps a single call's result, so the caller parses it for
     * the type it expects.
     */
    private String result;
    private long t;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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
}
