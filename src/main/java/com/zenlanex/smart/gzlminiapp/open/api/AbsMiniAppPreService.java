package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

/**
 * MicroService that starts preloading or cancels a preload in progress.
 */
public abstract class AbsMiniAppPreService extends MicroService {
    public abstract void cancelPreload();

    public abstract void preload();

    /** Preloads the mini apps that show these devices' panels: (mini app id, device id) pairs. */
    public abstract void preload(java.util.List<android.util.Pair<String, String>> appIdDevIdPairs);
}
