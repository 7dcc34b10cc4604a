package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

import androidx.lifecycle.Observer;

import com.calverex.smart.api.service.MicroService;

/**
 * MicroService that reports whether the mini-app UI is loading or visible.
 */
public abstract class AbsMiniAppUiStateService extends MicroService {
    public abstract boolean isUiLoading();

    public abstract boolean isUiVisible();

    /** Observes the value that the mini app appId keeps in its UI extras under key, until removed. */
    public abstract void observeUiExtra(String appId, String key, Observer<Object> observer);

    public abstract void removeUiExtraObserver(String appId, String key, Observer<Object> observer);
}
