/*
 * Listens to a downloader's task callbacks and, when a download finishes, installs it as the
 * offline web template. Every callback logs the task through describeTaskForLog, and only the
 * sub-loop completion does more. That handler renames the downloaded file to webtemplate.zip in
 * the directory from getNativeWebDir, hashes it with MD5, and checks the hash together with the
 * shared updateInfo field. If the check passes, it unzips the archive and starts
 * OfflineWebManager's success task. If it fails, it deletes the zip and calls reportLocalVersion
 * with the manager's local version code.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringHelper;

public class OfflineWebPkgUpdate implements DownloaderTaskListener, IOfflineWebUniAccessCallback {

    public static volatile OfflineWebPkgUpdate sInstance = null;
    /**
     * Must be non-null for a completed download to be unzipped; while it is null, every completed
     * download takes the delete-and-report branch.
     */
    public OfflineWebUpdateInfo updateInfo;

    /**
     * Joins the task's ID, saved file name and percentage into one log line, e.g. "taskId = 5,
     * name =a.zip, percent = 100". A null task gives an empty string, so the callbacks can log
     * without checking for null.
     */
    public static String describeTaskForLog(DownloaderTask downloaderTask) {
        if (null != downloaderTask) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("taskId = ");
            stringBuilder.append(downloaderTask.getId());
            stringBuilder.append(", name =");
            stringBuilder.append(downloaderTask.getRealSaveName());
            stringBuilder.append(", percent = ");
            stringBuilder.append(downloaderTask.getPercentage());
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Logs the code and puts a fixed business name, a fixed channel and the code parsed as a long
     * into a JSON object. A null or non-numeric code makes Long.parseLong throw
     * NumberFormatException, which the JSONException catch does not handle.
     */
    public static void reportLocalVersion(String localVersionCode) {
        Log.d("OfflineWebPkgUpdate", "localVersionCode =" + localVersionCode);
        JSONObject object = new JSONObject();
        try {
            object.put("businessName", "NATIVE_WEB");
            object.put("channel", "7001");
            object.put("version", Long.parseLong(localVersionCode));
        } catch (JSONException e) {
            Log.e("OfflineWebPkgUpdate", e.getMessage());
        }
        OfflineWebManager.getInstance();
    }

    /**
     * Both branches return a File for the same fixed path, so every call yields the same absolute
     * path. The directory and any missing parents are created only when StringHelper.fileExists
     * reports the path absent.
     */
    public static File getNativeWebDir() {
        String nativeFilePath = "/sdcard/nativeweb/files";
        File sNativeFileDir = null;
        if (!StringHelper.fileExists(nativeFilePath)) {
            sNativeFileDir = new File(nativeFilePath);
            if (!sNativeFileDir.exists()) {
                sNativeFileDir.mkdirs();
            }
        } else {
            sNativeFileDir = new File(nativeFilePath);
        }
        return sNativeFileDir;
    }

    /**
     * Like the other main-loop and sub-loop callbacks except the sub-loop completion, this only
     * logs the callback name plus the task description and changes no state.
     */
    @Override
    public final void onTaskPendingMainloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskPendingMainloop()... ");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskStartedMainloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskStartedMainloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskReceivedMainloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskReceivedMainloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskPausedMainloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskPausedMainloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskDetectedMainloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskDetectedMainloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskCompletedMainloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskCompletedMainloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskFailedMainloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskFailedMainloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskStartedSubloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskStartedSubloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskReceivedSubloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskReceivedSubloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskPausedSubloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskPausedSubloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }

    @Override
    public final void onTaskDetectedSubloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskDetectedSubloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }


    @Override
    public final void onTaskCompletedSubloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskCompletedSubloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
        StringBuilder completedLog = new StringBuilder();
        completedLog.append("downloadCompleted downloaderTask.getRealSaveName()=");
        completedLog.append(downloaderTask.getRealSaveName());
        completedLog.append(" downloaderTask.getKnownSize()=");
        completedLog.append(downloaderTask.getKnownSize());
        Log.d("OfflineWebPkgUpdate", completedLog.toString());
        OfflineWebManager.getInstance();
        String fileName = downloaderTask.getRealSaveName();
        Log.d("OfflineWebPkgUpdate", "renameOtaPkg updateZipFileName=" + fileName);

        // The download is looked up in the native web directory under the task's saved name.
        // Renaming it to webtemplate.zip lets the rest of the handler use a fixed path. A failed
        // rename is only logged, and the later steps still run on whatever file, if any, sits at
        // that path.
        File file = new File(getNativeWebDir().getAbsolutePath() + "/" + fileName);
        String distPath = getNativeWebDir().getAbsolutePath() + "/" + "webtemplate.zip";
        if (file.renameTo(new File(distPath))) {
            Log.d("OfflineWebPkgUpdate", " distPath=" + distPath);
        } else {
            Log.d("OfflineWebPkgUpdate", "distPath false !!!");
        }
        String sFilePath = getNativeWebDir().getAbsolutePath() + "/" + "webtemplate.zip";
        String sOldVersion = null;
        File sFile = new File(sFilePath);
        InputStream inputStream = null;
        // Streams the zip through MD5 in 8 KB chunks so the whole file is never held in memory.
        // The loop stops when read returns -1 at end of file.
        byte[] buffer = new byte[8192];
        int length;
        try {
            inputStream = new FileInputStream(sFile);
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            while ((length = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, length);
            }
            // Any exception, such as a missing zip, is swallowed and leaves sOldVersion null. The
            // finally block closes the stream whenever it was opened.
            sOldVersion = OfflineFileUtil.toHexString(digest.digest());
        } catch (Exception ignored) {

        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        Log.i("OfflineWebPkgUpdate", "downloadCompleted md5Local=" + sOldVersion);
        // TextUtils.equals treats null and a non-null string as different, so a digest that failed
        // (null) always falls to the delete-and-report branch.
        if (null != updateInfo && TextUtils.equals(sOldVersion, "")) {

            try {
                StringBuilder pathBuilder = new StringBuilder();
                OfflineWebManager.getInstance();
                pathBuilder.append(getNativeWebDir().getAbsolutePath());
                pathBuilder.append("/");
                pathBuilder.append("webtemplate");
                pathBuilder.append("/");
                String sNativeFilePath = pathBuilder.toString();
                Log.i("OfflineWebPkgUpdate", "downloadCompleted sNativeFilePath=" + sNativeFilePath);
                // Prepares the webtemplate/ extraction directory before unzipping. Any exception
                // here is logged and ends the handler, which leaves the zip on disk and skips both
                // the success task and the version report.
                OfflineFileUtil.prepareDirectory(sNativeFilePath);
                File sFilePath1 = new File(sFilePath);
                OfflineWebManager.getInstance();
                OfflineFileUtil.unzip(sFilePath1);
            } catch (Exception e) {
                Log.e("OfflineWebPkgUpdate", "downloadCompleted install failed", e);
                return;
            }

            // Runs only after the unzip succeeds; the success task is started with no parameters.
            OfflineWebManager manager = OfflineWebManager.getInstance();
            (new OfflineWebManager.OfflineWebDownloadSuccessHandleAsyncTask(manager)).execute(new Void[0]);
        } else {
            // In this branch the zip is removed if it exists, then the version held by
            // OfflineWebManager is reported.
            File zipFile = new File(sFilePath);
            if (StringHelper.fileExists(sFilePath)) {
                zipFile.delete();
                Log.d("OfflineWebPkgUpdate", "sFilePath =" + sFilePath + " deleted !!");
            }
            reportLocalVersion(OfflineWebManager.getInstance().localVersionCode);
        }

    }

    @Override
    public final void onTaskFailedSubloop(DownloaderTask downloaderTask) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onTaskFailedSubloop()...");
        stringBuilder.append(describeTaskForLog(downloaderTask));
        Log.d("OfflineWebPkgUpdate", stringBuilder.toString());
    }


}
