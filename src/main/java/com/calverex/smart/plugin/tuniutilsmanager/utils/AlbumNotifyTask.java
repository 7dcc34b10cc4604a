package com.calverex.smart.plugin.tuniutilsmanager.utils;

import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.manager.ImageDownLoadManager;

import java.io.File;

/**
 * A merged dispatcher of album notices that run on the UI thread; kind 1: a downloaded,
 * decrypted image (ImageDownLoadManager.notifyAlbumOfImage).
 */
public final class AlbumNotifyTask implements Runnable {
    private final Object file;
    private final int kind;

    public AlbumNotifyTask(Object file, int kind) {
        this.file = file;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ImageDownLoadManager.Companion.notifyAlbumOfImage((File) file);
        }
    }
}
