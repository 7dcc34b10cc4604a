package com.calverex.sdk.device;

import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.manager.VideoDownLoadManager;

/**
 * A merged dispatcher of tasks run on the UI thread; kind 1: a video saved to the album
 * (VideoDownLoadManager.notifyAlbumOfVideo with its path).
 */
public final class UiThreadTask implements Runnable {
    private final Object arg;
    private final int kind;

    public UiThreadTask(Object arg, int kind) {
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            VideoDownLoadManager.Companion.notifyAlbumOfVideo((String) arg);
        }
    }
}
