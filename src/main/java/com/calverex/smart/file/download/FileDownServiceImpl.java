/*
 * download() answers at once from a fresh cached file; otherwise it fetches the URL on an IO
 * thread, writes a temporary part file and renames it into place, posting progress and the result
 * to the main thread. fileExist() and filesStatus() only check the cache, on the caller's thread,
 * keyed by the URL alone.
 */
package com.calverex.smart.file.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps downloads in cache/file_download, one file per URL or cache key; a file's expiry time is
 * its last-modified time (set to now plus the cache time when it is written).
 */
@ThingService("com.calverex.smart.file.download.FileDownService")
public class FileDownServiceImpl extends FileDownService {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    private static File dir() {
        File dir = new File(MicroContext.getApplication().getCacheDir(), "file_download");
        dir.mkdirs();
        return dir;
    }

    private static File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // %032x keeps leading zeros, so every name is 32 hex digits.
            return new File(dir(), String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean fresh(File file) {
        // Fresh means the stored expiry is still ahead; with cacheTime 0 a file is stale almost as
        // soon as it is written.
        return file.isFile() && file.lastModified() >= System.currentTimeMillis();
    }

    @Override
    public void download(String url, String cacheKey, long cacheTime, DownCallBackListener listener) {
        // A null or empty cacheKey falls back to the URL as key.
        File file = fileOf(TextUtils.isEmpty(cacheKey) ? url : cacheKey);
        if (fresh(file)) {
            // A cache hit is reported on the caller's thread, unlike every other outcome, which is
            // posted to the main thread.
            listener.onSuccess(file.getAbsolutePath());
            return;
        }
        ThreadEnv.io().execute(() -> {
            // The thread id in the name keeps downloads of the same key on different threads from
            // writing the same part file.
            File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    main.post(() -> listener.onFailure("http " + response.code()));
                    return;
                }
                long total = response.body().contentLength();
                long done = 0;
                int shown = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Whole percent; 4096 of 16384 bytes gives 25, and an unknown length (-1)
                        // gives 0 throughout.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the percent changes, so there are at most 101 progress
                        // calls.
                        if (progress != shown) {
                            shown = progress;
                            main.post(() -> listener.onProgress(progress));
                        }
                    }
                }
                // The expiry is stored as the file's last-modified time; cacheTime 3600000 keeps
                // the file fresh for an hour.
                if (!part.renameTo(file) || !file.setLastModified(System.currentTimeMillis() + cacheTime)) {
                    main.post(() -> listener.onFailure("cannot keep the file"));
                    return;
                }
                main.post(() -> listener.onSuccess(file.getAbsolutePath()));
            } catch (Exception e) {
                // Removes the partial file so a failed download leaves no part file behind.
                part.delete();
                main.post(() -> listener.onFailure(String.valueOf(e.getMessage())));
            }
        });
    }

    @Override
    public void fileExist(String url, PathCallBackListener listener) {
        // Keyed by the URL only, so a file downloaded under a separate cacheKey is not found here.
        File file = fileOf(url);
        if (fresh(file)) {
            listener.onSuccess(file.getAbsolutePath());
        } else {
            listener.onFailure("file not exist");
        }
    }

    @Override
    public void filesStatus(List<String> urls, FilesStatusListener listener) {
        List<Integer> status = new ArrayList<>();
        for (String url : urls) {
            // One entry per URL in the order given: 1 for a fresh file, else 0.
            status.add(fresh(fileOf(url)) ? 1 : 0);
        }
        listener.run(status);
    }
}
