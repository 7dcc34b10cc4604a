/*
 * Wraps OkHttpDownloader in a builder. init returns a DownloadTask, and its setters record the
 * url, the folder, an optional file name, the overwrite flag and the listener. create builds the
 * downloader from those fields, and start runs it. The calls must go in that order: create reads
 * the fields as they stand at that moment, and start uses the downloader that create made.
 */
package com.calverex.utilscore;

import android.content.Context;

import com.calverex.utilscore.filedownloader.DownloadBase;
import com.calverex.utilscore.filedownloader.Downloader;
import com.calverex.utilscore.filedownloader.OkHttpDownloader;

/** Builds one file download: its URL, the folder (and file name) it goes to, and its listener. */
public class ThingFileDownloader {

    public static DownloadTask init(Context context) {
        return new DownloadTask(context);
    }

    public static class DownloadTask {
        private final Context context;
        private String url;
        private String savePath;
        private String saveName;
        private boolean overWrite = true;
        private Downloader.OnDownloaderListener listener;
        private OkHttpDownloader downloader;

        DownloadTask(Context context) {
            // Keeps the application context, so a task that outlives an activity does not hold on
            // to that activity.
            this.context = context.getApplicationContext();
        }

        public DownloadTask setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadTask savePath(String path) {
            return savePath(path, null);
        }

        public DownloadTask savePath(String path, String name) {
            this.savePath = path;
            this.saveName = name;
            return this;
        }

        /** False keeps a file already there and reports it as downloaded. */
        public DownloadTask setOverWrite(boolean overWrite) {
            this.overWrite = overWrite;
            return this;
        }

        public DownloadTask setListener(Downloader.OnDownloaderListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadTask create() {
            downloader = new OkHttpDownloader(context, null, url, savePath, saveName, null);
            downloader.setListener(listener);
            return this;
        }

        public void start() {
            // create must run first, because downloader is only set there. The url and folder are
            // passed again here, beside those given to the constructor, with a fresh header map
            // from DownloadBase.
            downloader.download(url, savePath, 0, DownloadBase.getRequestHeaders(), overWrite);
        }

        public void cancel() {
            // A cancel before create does nothing, since no downloader exists yet.
            if (downloader != null) {
                downloader.cancelDownload();
            }
        }
    }
}
