// Stand-in for Tencent's Halley downloader (not served): called members only.
package com.tencent.halley.downloader;

/** One download: its id, the name it is saved under, its progress and size. */
public interface DownloaderTask {
    String getId();

    String getRealSaveName();

    int getPercentage();

    long getKnownSize();
}
