package com.calverex.smart.personal.change.service.area.api;

/** The answer of a service-area call. */
public interface ISwitchServiceResultListener<T> {
    void onSuccess(T result);

    void onFailure(String errCode, String errMes);
}
