// Stand-in for Tencent's Halley downloader (not served): called members only.
package com.tencent.halley.downloader;

/** Told of a download's states, on the main loop and on the download's own loop. */
public interface DownloaderTaskListener {
    void onTaskPendingMainloop(DownloaderTask task);

    void onTaskStartedMainloop(DownloaderTask task);

    void onTaskReceivedMainloop(DownloaderTask task);

    void onTaskPausedMainloop(DownloaderTask task);

    void onTaskDetectedMainloop(DownloaderTask task);

    void onTaskCompletedMainloop(DownloaderTask task);

    void onTaskFailedMainloop(DownloaderTask task);

    void onTaskStartedSubloop(DownloaderTask task);

    void onTaskReceivedSubloop(DownloaderTask task);

    void onTaskPausedSubloop(DownloaderTask task);

    void onTaskDetectedSubloop(DownloaderTask task);

    void onTaskCompletedSubloop(DownloaderTask task);

    void onTaskFailedSubloop(DownloaderTask task);
}
