package com.calverex.smart.file.download;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/** Downloads files that panels ask for into the app's cache, kept for a given time. */
public abstract class FileDownService extends MicroService {

    public interface DownCallBackListener {
        void onFailure(String message);

        void onProgress(int progress);

        void onSuccess(String filePath);
    }

    public interface PathCallBackListener {
        void onFailure(String errorMessage);

        void onSuccess(String filePath);
    }

    public interface FilesStatusListener {
        void run(List<Integer> status);
    }

    /** cacheKey names the kept file (the URL when empty); cacheTime is how long it stays, in ms. */
    public abstract void download(String url, String cacheKey, long cacheTime, DownCallBackListener listener);

    public abstract void fileExist(String url, PathCallBackListener listener);

    /** 1 for each URL whose file is kept and fresh, else 0, in order. */
    public abstract void filesStatus(List<String> urls, FilesStatusListener listener);
}
