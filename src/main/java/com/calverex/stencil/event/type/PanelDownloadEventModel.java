/*
 * Carries one panel download event posted on the event bus. The constructor called decides the
 * status: progress, success or failure. The downloader bean names the device or group the download
 * belongs to and cannot be replaced; after construction only status can still be changed.
 */
package com.calverex.stencil.event.type;

import com.calverex.stencil.global.model.ThingUIDownloadManager;

public class PanelDownloadEventModel {

    public static final int STATUS_DOWNLOAD_FAILURE = 3;
    public static final int STATUS_DOWNLOAD_PROGRESS = 2;
    public static final int STATUS_DOWNLOAD_SUCCESS = 1;

    public static final int FROM_DEVICE_LIST = 1;
    public static final int FROM_TASTE_CENTER = 2;
    public static final int FROM_OTHER = 3;

    private final ThingUIDownloadManager.UIDownloaderBean downloaderBean;
    private String error;
    private String errorCode;
    private int progress;
    private int status;

    /**
     * Progress event; the error code and message stay null.
     */
    public PanelDownloadEventModel(ThingUIDownloadManager.UIDownloaderBean downloaderBean, int progress) {
        this.downloaderBean = downloaderBean;
        this.progress = progress;
        this.status = STATUS_DOWNLOAD_PROGRESS;
    }

    /**
     * Success event; progress stays 0 and both error fields stay null.
     */
    public PanelDownloadEventModel(ThingUIDownloadManager.UIDownloaderBean downloaderBean) {
        this.downloaderBean = downloaderBean;
        this.status = STATUS_DOWNLOAD_SUCCESS;
    }

    /**
     * Failure event; the arguments take the error code before the message, and progress stays 0.
     */
    public PanelDownloadEventModel(ThingUIDownloadManager.UIDownloaderBean downloaderBean, String errorCode, String error) {
        this.downloaderBean = downloaderBean;
        this.error = error;
        this.errorCode = errorCode;
        this.status = STATUS_DOWNLOAD_FAILURE;
    }

    public ThingUIDownloadManager.UIDownloaderBean getDownloaderBean() {
        return this.downloaderBean;
    }

    public String getError() {
        return this.error;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public int getProgress() {
        return this.progress;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
