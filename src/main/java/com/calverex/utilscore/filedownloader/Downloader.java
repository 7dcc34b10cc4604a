package com.calverex.utilscore.filedownloader;

import java.util.Map;

/** Downloads one file into a folder, telling its listener the progress and the outcome. */
public interface Downloader {

    void download(String url, String filePath, long fileSize);

    void download(String url, String filePath, long fileSize, Map<String, String> requestHeader);

    void download(String url, String filePath, long fileSize, Map<String, String> requestHeader, boolean overWrite);

    /** Downloads what the constructor named. */
    void startDownload();

    void cancelDownload();

    boolean isExecuted();

    void setListener(OnDownloaderListener listener);

    /** Called on the main thread. */
    interface OnDownloaderListener {
        /** Percent done, 0-100. */
        void onDownloadProgress(int progress);

        void onDownloadFinish(String filePath);

        void onDownloadError(int errorCode, String errorMsg);
    }
}
