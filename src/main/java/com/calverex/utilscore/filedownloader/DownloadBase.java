package com.calverex.utilscore.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Response;

/**
 * What a downloader holds (url, folder, file name, size, listener) and the checks and the copy
 * that it runs. Outcome codes: 1 done, 0 cancelled, -5 bad url, -6 file not writable, -7 broken
 * transfer, -8 no connection, -9 no space.
 */
public abstract class DownloadBase implements Downloader {
    protected Context mContext;
    protected ExecutorService executorService;
    protected String mUrl;
    protected String mFilePath;
    protected String saveName;
    protected String mFileAbsolutePath;
    protected Map<String, String> param;
    protected boolean isLan;
    protected boolean overwrite = true;
    protected long mFileSize;
    protected OnDownloaderListener mListener;
    protected Handler mDelivery;
    protected volatile boolean mInterrupt;

    /** Headers every download sends; none by default. */
    public static Map<String, String> getRequestHeaders() {
        return new HashMap<>();
    }

    /** A url and a folder are given, and the folder's disk has room for the file; else the listener is told. */
    protected boolean checkDownloadEnvironment() {
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mFilePath)) {
            report(-5, mContext.getString(R.string.thing_network_error) + -5);
            return false;
        }
        File folder = new File(mFilePath);
        if (!folder.exists() && !folder.mkdirs()) {
            report(-6, mContext.getString(R.string.thing_network_error) + -6);
            return false;
        }
        if (mFileSize > 0 && folder.getUsableSpace() < mFileSize) {
            report(-9, mContext.getString(R.string.local_space_no_enough));
            return false;
        }
        return true;
    }

    private void report(int code, String message) {
        if (mListener != null) {
            mListener.onDownloadError(code, message);
        }
    }

    /** Copies the body into the file from its start, telling the progress; 1 done, 0 cancelled, -7 broken. */
    protected int copy(InputStream in, RandomAccessFile out) {
        byte[] buffer = new byte[8192];
        long done = 0;
        int lastPercent = -1;
        try {
            out.setLength(0);
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (mInterrupt) {
                    return 0;
                }
                out.write(buffer, 0, read);
                done += read;
                int percent = mFileSize > 0 ? (int) (done * 100 / mFileSize) : -1;
                if (percent != lastPercent && percent >= 0 && mListener != null) {
                    lastPercent = percent;
                    mDelivery.post(() -> {
                        if (mListener != null) {
                            mListener.onDownloadProgress(percent);
                        }
                    });
                }
            }
            return 1;
        } catch (IOException e) {
            return -7;
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The CDN's cache headers of a failed response, for the error message; "" without them. */
    protected String getHeadInfoForCDN(Response response) {
        if (response == null) {
            return "";
        }
        String via = response.header("Via");
        String cache = response.header("X-Cache");
        return (via == null ? "" : " via:" + via) + (cache == null ? "" : " x-cache:" + cache);
    }
}
