package com.zenlanex.smart.gzlminiapp.open.callback;

import androidx.annotation.Nullable;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * How a mini-app service call ended.
 */
public interface MiniAppResultCallback {
    void onSuccess(@Nullable Object result);

    void onFail(TUNIPluginError error);
}
