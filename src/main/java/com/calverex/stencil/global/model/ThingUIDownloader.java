/*
 * Runs one UI package download in four steps: it asks the gateway business for the UI descriptor,
 * downloads the package file, checks its MD5 against the descriptor, then unpacks it into the UI
 * storage directory. Paths and identity are copied from the Builder at construction. The Builder
 * itself is handed back to the listener, so the manager can find its map key and tag. Unpacking
 * runs on the IO executor, and its result is delivered on the UI executor. Once onDestroy sets the
 * destroy flag, errors, successes and progress are dropped.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.download.R;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.utils.NumberUtils;
import com.calverex.stencil.bean.UiBean;
import com.calverex.stencil.business.GwUpdateBussiness;
import com.calverex.stencil.utils.ThingRCTFileUtil;
import com.calverex.stencil.utils.WebViewUtils;
import com.calverex.utilscore.filedownloader.Downloader;
import com.calverex.utilscore.filedownloader.OkHttpDownloader;

import java.io.File;
import java.io.IOException;

public final class ThingUIDownloader implements Downloader.OnDownloaderListener {

    private static final String ERROR_UNZIP_FAILURE = "1013";

    private static final String ERROR_MD5_IS_NOT_SUPPORT = "1002";

    private static final String ERROR_MD5_IS_NOT_RIGHT = "1012";

    private static final int SECOND_COUNT = 10;

    private static final int MILLIS_IN_SECOND = 1000;

    private final Builder mBuilder;

    private final GwUpdateBussiness mGwBusiness;

    private IUIDownloaderListener mListener;

    private boolean mDestroy;

    private final String downloadPath;

    private final OkHttpDownloader mDownloader;

    private UiBean mUiBean;

    private long mStartTime;

    private final String uiId;

    private final String appRNVersion;

    private final Object downloadTag;

    private final String uiType;

    private final String unZipPath;

    private final String uiPhase;

    /**
     * Compares the base64 MD5 of the file with the descriptor's value and deletes the file on a
     * mismatch. An IOException reports code 1002 here; the caller then also reports 1012, because
     * false comes back either way.
     */
    private boolean checkUIMd5(File file) {
        try {
            String md5AsBase64 = MD5Util.md5AsBase64(file);
            if (this.mUiBean.getFileMd5().equals(md5AsBase64)) {
                return true;
            }
            FileUtil.deleteFileSafely(file);
            return false;
        } catch (IOException e) {
            resultError("1002", e.getMessage());
            return false;
        }
    }

    private void downloadFile(UiBean uiBean) {
        this.mUiBean = uiBean;
        // The start time is used for the duration logged when the download finishes.
        this.mStartTime = System.currentTimeMillis();
        this.mDownloader.setListener(this);
        // The expected size comes from the descriptor's string field, parsed with
        // NumberUtils.toLong.
        this.mDownloader.download(this.mUiBean.getContent(), this.downloadPath, NumberUtils.toLong(this.mUiBean.getFileSize()));
    }

    private void resultError(String errorCode, String errorMsg) {
        // Errors are dropped after onDestroy, and also when no listener is set.
        if (this.mDestroy) {
            return;
        }
        IUIDownloaderListener iUIDownloaderListener = this.mListener;
        if (iUIDownloaderListener != null) {
            iUIDownloaderListener.onError(this.mBuilder, errorCode, errorMsg);
        }
    }

    private void resultSuccess() {
        if (this.mDestroy) {
            return;
        }
        IUIDownloaderListener iUIDownloaderListener = this.mListener;
        if (iUIDownloaderListener != null) {
            iUIDownloaderListener.onSuccess(this.mBuilder);
        }
    }

    private static boolean unZip(String fileFullName, String descDir) {
        return TarGz.unTargzFile(fileFullName, descDir);
    }

    private static boolean unZipAndDeleteSrcFile(String srcPath, String destDir) {
        if (unZip(srcPath, destDir)) {
            return FileUtil.deleteFileSafely(new File(srcPath));
        }
        return false;
    }

    private void unZipFile(File file) {
        // The target is unZipPath plus the directory name, for example <unZipPath>/abc_12 for a UI
        // that is not RN. Extraction goes to a sibling path with "temp" appended and is renamed to
        // the target only after it succeeds.
        final String targetPath = this.unZipPath + File.separator + this.mBuilder.getUIDirName();
        String tempPath = targetPath.concat("temp");
        // The archive is deleted only after a successful extract; if that deletion fails, the
        // whole step counts as failed.
        if (unZipAndDeleteSrcFile(file.getAbsolutePath(), tempPath) && FileUtil.renameFilePath(tempPath, targetPath)) {
            ThreadEnv.ui().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // Checks again that the target exists before reporting success; otherwise it
                    // reports an unzip error.
                    if (FileUtil.isExists(targetPath)) {
                        ThingUIDownloader.this.resultSuccess();
                    } else {
                        ThingUIDownloader.this.resultError("1013", ThingSmartSdk.getApplication().getString(R.string.download_unzip_error));
                    }
                }
            });
        } else {
            ThreadEnv.ui().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ThingUIDownloader.this.resultError("1013", ThingSmartSdk.getApplication().getString(R.string.download_unzip_error));
                }
            });
        }
    }

    /**
     * Runs the same extract-then-rename step without a downloader instance, using the RN storage
     * root and RN directory naming; it only returns the outcome and notifies no one.
     */
    public static boolean unZipFileStatic(File file, String uiId, String uiVersion, String appRNVersion) {
        String targetPath = ThingRCTFileUtil.RNUIStoragePath() + File.separator + ThingRCTFileUtil.generateRNFileDirName(uiId, uiVersion, appRNVersion);
        String tempPath = targetPath.concat("temp");
        return unZipAndDeleteSrcFile(file.getAbsolutePath(), tempPath) && FileUtil.renameFilePath(tempPath, targetPath);
    }

    public void onDestroy() {
        // The flag is set before cancelling, so any callbacks raised by the cancel are muted.
        this.mDestroy = true;
        this.mDownloader.cancelDownload();
        this.mGwBusiness.onDestroy();
    }

    @Override
    public void onDownloadError(int errorCode, String errorMsg) {
        resultError(String.valueOf(errorCode), errorMsg);
        UIDownloadLogToServer.downloadFail(errorMsg);
    }

    @Override
    public void onDownloadFinish(String filePath) {
        // The elapsed time is cast to int milliseconds for the log.
        UIDownloadLogToServer.downloadSuccess((int) (System.currentTimeMillis() - this.mStartTime), NumberUtils.toLong(this.mUiBean.getFileSize()));
        final File file = new File(filePath);
        // The MD5 check runs on the thread that delivers this callback; only unpacking moves to
        // the IO executor.
        if (!checkUIMd5(file)) {
            resultError("1012", ThingSmartSdk.getApplication().getString(R.string.download_error_with_md5_unrectify));
            FileUtil.deleteFileSafely(file);
        } else {
            ThreadEnv.io().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ThingUIDownloader.this.unZipFile(file);
                }
            });
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (this.mDestroy) {
            return;
        }
        IUIDownloaderListener iUIDownloaderListener = this.mListener;
        if (iUIDownloaderListener != null) {
            iUIDownloaderListener.onProgress(this.mBuilder, progress);
        }
    }

    public void setListener(IUIDownloaderListener iUIDownloaderListener) {
        this.mListener = iUIDownloaderListener;
    }

    public void startDownload() {
        // First step, the descriptor request: a failure is reported directly. On success the pack
        // split value and file size are stored in secure preferences, then the file download
        // starts.
        this.mGwBusiness.updateGWUI(this.uiId, this.uiType, this.uiPhase, new Business.ResultListener<UiBean>() {
            @Override // com.calverex.smart.android.network.Business.ResultListener
            public void onFailure(BusinessResponse bussinessResponse, UiBean uiBean, String apiName) {
                ThingUIDownloader.this.resultError(bussinessResponse.getErrorCode(), bussinessResponse.getErrorMsg());
            }

            @Override // com.calverex.smart.android.network.Business.ResultListener
            public void onSuccess(BusinessResponse bussinessResponse, UiBean uiBean, String apiName) {
                // Keys join uiId, uiPhase and a suffix; for example, uiId abc and phase release
                // give abcreleasesplit and abcreleasesize.
                ThingSecurityPreferenceGlobalUtil.set(ThingUIDownloader.this.uiId + ThingUIDownloader.this.uiPhase + "split", uiBean.getRnBizPack());
                ThingSecurityPreferenceGlobalUtil.set(ThingUIDownloader.this.uiId + ThingUIDownloader.this.uiPhase + "size", uiBean.getFileSize());
                ThingUIDownloader.this.downloadFile(uiBean);
            }
        });
    }

    public interface IUIDownloaderListener {
        void onError(Builder builder, String errorCode, String errorMsg);

        void onProgress(Builder builder, int progress);

        void onSuccess(Builder builder);
    }

    private ThingUIDownloader(Builder builder) {
        this.mBuilder = builder;
        this.downloadPath = builder.getDownloadPath();
        this.uiId = builder.getUiId();
        this.appRNVersion = builder.getAppRNVersion();
        this.downloadTag = builder.getTag();
        this.uiType = builder.getUiType();
        this.unZipPath = builder.getUnZipPath();
        this.uiPhase = builder.getUiPhase();
        this.mGwBusiness = new GwUpdateBussiness();
        // Each downloader owns its own OkHttpDownloader, which runs on the shared IO executor.
        this.mDownloader = new OkHttpDownloader(ThingSmartSdk.getApplication(), ThreadEnv.ioExecutor());
    }

    public static class Builder {
        public static final String TYPE_RN = "RN";

        private String appRNVersion;

        private String downloadPath;

        private IUIDownloaderListener mIUIDownloaderListener;

        private Object tag;

        private String uiId;

        private String uiPhase;

        private String uiType;

        private String uiVersion;

        private String unZipPath;

        public String getAppRNVersion() {
            return this.appRNVersion;
        }

        public String getDownloadPath() {
            return this.downloadPath;
        }

        public IUIDownloaderListener getDownloaderListener() {
            return this.mIUIDownloaderListener;
        }

        public Object getTag() {
            return this.tag;
        }

        /**
         * Gives the directory name, which is also the manager's map key. RN UIs use the RN naming
         * helper with the app RN version; other UIs use uiId_uiVersion, so abc and 12 give abc_12.
         */
        public String getUIDirName() {
            if (TYPE_RN.equals(getUiType())) {
                return ThingRCTFileUtil.generateRNFileDirName(getUiId(), getUiVersion(), getAppRNVersion());
            }
            return getUiId() + "_" + getUiVersion();
        }

        public String getUiId() {
            return this.uiId;
        }

        public String getUiPhase() {
            return this.uiPhase;
        }

        public String getUiType() {
            return this.uiType;
        }

        public String getUiVersion() {
            return this.uiVersion;
        }

        public String getUnZipPath() {
            return this.unZipPath;
        }

        public Builder setAppRNVersion(String appRNVersion) {
            this.appRNVersion = appRNVersion;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder setDownloaderListener(IUIDownloaderListener iUIDownloaderListener) {
            this.mIUIDownloaderListener = iUIDownloaderListener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUiId(String uiId) {
            this.uiId = uiId;
            return this;
        }

        public Builder setUiPhase(String uiPhase) {
            this.uiPhase = uiPhase;
            return this;
        }

        /**
         * Also sets both paths, so setUiType must come before any explicit setDownloadPath or
         * setUnZipPath, which it would otherwise overwrite. Any type other than RN, including
         * null, selects H5 storage.
         */
        public Builder setUiType(String uiType) {
            this.uiType = uiType;
            boolean equals = TYPE_RN.equals(getUiType());
            setDownloadPath(equals ? ThingRCTFileUtil.RNUIStoragePath("tmp/") : WebViewUtils.h5UIStoragePath("tmp/"));
            setUnZipPath(equals ? ThingRCTFileUtil.RNUIStoragePath() : WebViewUtils.h5UIStoragePath());
            return this;
        }

        public Builder setUiVersion(String uiVersion) {
            this.uiVersion = uiVersion;
            return this;
        }

        public Builder setUnZipPath(String unZipPath) {
            this.unZipPath = unZipPath;
            return this;
        }

        public ThingUIDownloader build() {
            return new ThingUIDownloader(this);
        }
    }
}
