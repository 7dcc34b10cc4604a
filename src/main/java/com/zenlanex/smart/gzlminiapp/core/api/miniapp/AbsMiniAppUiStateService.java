package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

import com.calverex.smart.api.service.MicroService;

/**
 * MicroService that reports whether the mini-app UI is loading or visible.
 */
public abstract class AbsMiniAppUiStateService extends MicroService {
    public abstract boolean isUiLoading();

    public abstract boolean isUiVisible();
}
