/*
 * Lazily creates one AndroidChipPlatform backed by an AndroidBleManager and hands that same
 * instance to every caller.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;

import chip.platform.AndroidBleManager;
import chip.platform.AndroidChipPlatform;

/**
 * The one Matter platform of the app, made on first use.
 */
public final class MatterPlatformManager {
    private static final MatterPlatformManager INSTANCE = new MatterPlatformManager();
    private AndroidChipPlatform platform;

    private MatterPlatformManager() {
    }

    public static MatterPlatformManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first callers cannot each build a platform. The context argument is
     * not used, and later calls return the first platform.
     */
    public synchronized AndroidChipPlatform getPlatform(Context context) {
        if (platform == null) {
            platform = new AndroidChipPlatform(new AndroidBleManager());
        }
        return platform;
    }
}
