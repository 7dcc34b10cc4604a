/*
 * Holds the installed offline web template's version. The success task refreshes it by reading the
 * "version" file in a webtemplate folder under the native web directory.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the offline web template's local version. After a download is unpacked, the success task
 * takes the version from the template's "version" file.
 */
public final class OfflineWebManager {
    private static final OfflineWebManager INSTANCE = new OfflineWebManager();

    /**
     * Volatile because the background task writes it while other threads read it. It stays "0"
     * until a version file is read.
     */
    public volatile String localVersionCode = "0";

    public static OfflineWebManager getInstance() {
        return INSTANCE;
    }

    public static class OfflineWebDownloadSuccessHandleAsyncTask extends AsyncTask<Void, Void, Void> {
        private final OfflineWebManager manager;

        public OfflineWebDownloadSuccessHandleAsyncTask(OfflineWebManager manager) {
            this.manager = manager;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File version = new File(OfflineWebPkgUpdate.getNativeWebDir(), "webtemplate/version");
            try {
                // Trimmed so that a trailing newline is not part of the version. On any failure
                // the previous value is kept.
                manager.localVersionCode = new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim();
            } catch (Exception e) {
                Log.e("OfflineWebManager", "no template version: " + e);
            }
            return null;
        }
    }
}
