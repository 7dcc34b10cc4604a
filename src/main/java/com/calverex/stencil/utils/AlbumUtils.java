package com.calverex.stencil.utils;

import android.media.MediaScannerConnection;

import com.calverex.smart.api.MicroContext;

/** The phone's photo album: files that the app saved are made known to the media store. */
public class AlbumUtils {
    private static final AlbumUtils INSTANCE = new AlbumUtils();

    public static AlbumUtils getInstance() {
        return INSTANCE;
    }

    /** Has the media scanner add the file at [path] of the given MIME type to the album. */
    public void notifyAlbum(String path, String mimeType) {
        MediaScannerConnection.scanFile(MicroContext.getApplication(), new String[]{path}, new String[]{mimeType}, null);
    }
}
