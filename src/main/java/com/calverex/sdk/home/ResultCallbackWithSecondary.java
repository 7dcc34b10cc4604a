package com.calverex.sdk.home;

/** A result that also tells whether the secondary data (product refs, configs, biz props) came. */
public abstract class ResultCallbackWithSecondary<T> implements ResultCallback<T> {
    public abstract void onResult(T result, boolean isSecondarySuccess);

    public void deliverResult(T result, boolean isSecondarySuccess) {
        onResult(result, isSecondarySuccess);
    }

    @Override
    public void onSuccess(T result) {
        onResult(result, false);
    }
}
