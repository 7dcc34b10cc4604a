/*
 * Wraps one panel-package download for a waiting check. startDownload registers this object on the
 * event bus, shows the loading screen and asks the listener to begin the download.
 * onEventMainThread skips progress events and downloads of other devices or groups, then
 * unregisters, hides the loading and, on success, calls loadOverDeal so the check can deal again.
 */
package com.calverex.smart.panelcaller.manager;

import android.app.Activity;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.event.type.PanelDownloadEventModel;
import com.calverex.stencil.global.model.ThingUIDownloadManager;

/**
 * Downloads a panel package for a check and, once the package of the device or group that the
 * check waits for is there, lets the check deal again.
 */
public class PanelLoadManager<T> {
    private static final String TAG = "PanelLoadManager";

    public interface OnInfoPanelLoadListetener<T> {
        void startDownload(T data, long groupId, String uiId, String uiType);

        void startDownload(String id, long groupId, UiInfo uiInfo);

        void loadOverDeal();

        /**
         * Decides whether a finished download belongs to the waiting check; this class passes 0 as
         * i18nTime.
         */
        boolean needDealWhenLoad(String loadedId, Long loadedGroupId, int i18nTime);
    }

    private final OnInfoPanelLoadListetener<T> mListener;
    private final Activity mActivity;

    public PanelLoadManager(OnInfoPanelLoadListetener<T> listener, Activity activity) {
        mListener = listener;
        mActivity = activity;
    }

    /** Shows the loading, listens for the download's events and asks the listener to start it. */
    public void startDownload(String id, long groupId, String panelId, UiInfo uiInfo) {
        RNLog.i(TAG, "download " + uiInfo.getUi() + " of " + panelId);
        // Registration comes before the listener starts the download, so the result event has a
        // receiver; the guard stops a second startDownload from registering twice.
        if (!ThingSmartSdk.getEventBus().isRegistered(this)) {
            ThingSmartSdk.getEventBus().register(this);
        }
        PanelCallerGlobalLoading.show(mActivity);
        // panelId is used only in the log line above.
        mListener.startDownload(id, groupId, uiInfo);
    }

    public void onEventMainThread(PanelDownloadEventModel event) {
        ThingUIDownloadManager.UIDownloaderBean bean = event.getDownloaderBean();
        // Ignored events leave the registration and the loading screen in place, so the wait goes
        // on.
        if (bean == null || event.getStatus() == PanelDownloadEventModel.STATUS_DOWNLOAD_PROGRESS
                || !mListener.needDealWhenLoad(bean.getDevId(), bean.getGroupId(), 0)) {
            return;
        }
        // Unregisters and hides the loading before looking at the status, so one finished download
        // ends the wait whether it succeeded or failed; a failure is only logged.
        onCancel();
        if (event.getStatus() == PanelDownloadEventModel.STATUS_DOWNLOAD_SUCCESS) {
            mListener.loadOverDeal();
        } else {
            RNLog.e(TAG, "download failed: " + event.getErrorCode() + " " + event.getError());
        }
    }

    public void onCancel() {
        ThingSmartSdk.getEventBus().unregister(this);
        PanelCallerGlobalLoading.hide();
    }
}
