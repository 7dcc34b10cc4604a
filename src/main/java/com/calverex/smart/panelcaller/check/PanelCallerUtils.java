package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.panel.base.RNPanelActivity;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.event.type.PanelDownloadEventModel;
import com.calverex.stencil.global.model.ThingUIDownloadManager;
import com.calverex.stencil.utils.WebViewUtils;

import java.io.File;

/** Starts the panel that the checks chose: the RN panel, the H5 panel or the universal RN panel. */
public class PanelCallerUtils {

    /** Whether the panel bean carries an extended UI that replaces the product's. */
    public static boolean isExtraUi(PanelBean panelBean) {
        return panelBean != null && panelBean.isExtraPanelUi();
    }

    /** Opens the RN panel of a device (groupId -1) or of a group (data is then its stand-in device). */
    public static void gotoRNActivity(Activity activity, DeviceBean data, long groupId, PanelBean panelBean, Bundle extraData, IPanelCallerCallback callback) {
        ThreadEnv.ui().execute(() -> dispatchPanelOpen(data, groupId, panelBean, extraData, callback, activity));
    }

    static void dispatchPanelOpen(DeviceBean data, long groupId, PanelBean panelBean, Bundle extraData, IPanelCallerCallback callback, Activity activity) {
        UiInfo uiInfo = isExtraUi(panelBean) ? panelBean.getUiInfo() : data.getProductBean().getUiInfo();
        Bundle bundle = new Bundle(extraData);
        bundle.putString(RNPanelActivity.EXTRA_DEV_ID, data.getDevId());
        bundle.putLong(RNPanelActivity.EXTRA_GROUP_ID, groupId);
        bundle.putString(RNPanelActivity.EXTRA_UI_ID, uiInfo.getUi());
        bundle.putString(RNPanelActivity.EXTRA_PRODUCT_ID, isExtraUi(panelBean) ? panelBean.getPid() : data.getProductId());
        bundle.putBoolean("isShare", Boolean.TRUE.equals(data.getIsShare()));
        if (callback != null) {
            callback.onSuccess(IPanelCallerCallback.PanelType.RN, bundle);
        } else {
            activity.startActivity(new Intent(activity, RNPanelActivity.class).putExtras(bundle));
        }
        EventSender.notifyPanelOpen(data.getDevId(), groupId);
    }

    /** Opens a universal RN panel (one not tied to a device) of product pid. */
    public static void gotoUniversalRNActivity(Context context, String pid, long i18nTime, UiInfo uiInfo, Bundle launchData, IPanelCallerCallback callback) {
        Bundle bundle = new Bundle(launchData);
        bundle.putString(RNPanelActivity.EXTRA_PRODUCT_ID, pid);
        bundle.putLong("i18nTime", i18nTime);
        bundle.putString(RNPanelActivity.EXTRA_UI_ID, uiInfo.getUi());
        if (callback != null) {
            callback.onSuccess(IPanelCallerCallback.PanelType.UNIVERSAL_RN, bundle);
            return;
        }
        Intent intent = new Intent(context, RNPanelActivity.class).putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Downloads the panel package that uiInfo names, for device id or group groupId (-1: none). */
    public static void updateUi(String id, long groupId, UiInfo uiInfo) {
        ThingUIDownloadManager.getInstance().startDownloader(uiInfo.getUi(), uiInfo.getType(), uiInfo.getPhase(), id, groupId, PanelDownloadEventModel.FROM_OTHER);
    }

    /** Opens the downloaded H5 panel uiV of a device (groupId -1) or a group in the web container. */
    public static void gotoH5Activity(Activity activity, DeviceBean data, String panelId, String uiV, long groupId, IPanelCallerCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", Uri.fromFile(new File(WebViewUtils.h5UIStoragePath(WebViewUtils.h5UIStartPath(uiV)))).toString());
        bundle.putString(RNPanelActivity.EXTRA_DEV_ID, data.getDevId());
        bundle.putLong(RNPanelActivity.EXTRA_GROUP_ID, groupId);
        bundle.putString(RNPanelActivity.EXTRA_PRODUCT_ID, panelId);
        bundle.putString(RNPanelActivity.EXTRA_UI_ID, uiV);
        if (callback != null) {
            callback.onSuccess(IPanelCallerCallback.PanelType.H5, bundle);
        } else {
            activity.startActivity(new Intent(activity, WebViewActivity.class).putExtras(bundle));
        }
        EventSender.notifyPanelOpen(data.getDevId(), groupId);
    }
}
