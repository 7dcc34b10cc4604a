/*
 * Declares the entry points that open a device panel, a group panel or a universal panel, and the
 * hooks to add checks, to listen for openings and to cancel. The overloads differ in how the
 * target is given (a DeviceBean, a devId, a GroupBean, a group id, or a UiInfo for universal
 * panels) and in which optional bundles, online flag and callback they take. Variants with an
 * IPanelCallerCallback hand the launch bundle and panel type to the caller instead of starting the
 * panel. WaitForDevDataManager and WaitForGroupDataManager call the goPanel overloads once the
 * device or group can be found.
 */
package com.calverex.smart.panelcaller.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;

/** Opens device, group and universal panels after the panel checks have passed. */
public abstract class AbsPanelCallerService extends MicroService {
    /**
     * ugUiId is a plain argument here, as it is in ClickDealFactory's device and group chain
     * builders.
     */
    public abstract void goMiniAppPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle deviceBundle, String ugUiId);
    /**
     * The DeviceBean form of the mini-app entry; extraBundle is the panel's launch data.
     */
    public abstract void goMiniAppPanel(Activity activity, DeviceBean device, Bundle extraBundle, String ugUiId);
    /**
     * errorTip is an int passed alongside the devId.
     */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId, int errorTip);
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId, Bundle extraBundle);
    /**
     * Shortest device form: only the device id is given.
     */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);
    /**
     * Group by id alone; isAdmin is the same flag the GroupBean forms take.
     */
    public abstract void goPanelWithCheckAndTip(Activity activity, long gid, boolean isAdmin);
    public abstract void goPanelWithCallback(Activity activity, String devId, Bundle extraBundle, Bundle paramsBundle, IPanelCallerCallback callback);
    /**
     * When panelUiBean has a UiInfo, that UI replaces the product's, as
     * PanelBean.deformPanelUiParams shows.
     */
    public abstract void goPanelWithCallback(Activity activity, String devId, PanelUiBean panelUiBean, Bundle extraBundle, Bundle paramsBundle, boolean isOnline, IPanelCallerCallback callback);
    public abstract void goPanelWithCallback(Activity activity, DeviceBean deviceBean, IPanelCallerCallback callback);
    public abstract void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle extraBundle, IPanelCallerCallback callback);
    public abstract void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle paramsBundle, IPanelCallerCallback callback);
    public abstract void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle paramsBundle, boolean isOnline, IPanelCallerCallback callback);
    /**
     * Group forms take isAdmin, which ClickDealFactory passes to GroupCheck.
     */
    public abstract void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, IPanelCallerCallback callback);
    public abstract void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle deviceBundle, IPanelCallerCallback callback);
    public abstract void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle extraBundle, Bundle paramsBundle, IPanelCallerCallback callback);
    public abstract void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle extraBundle, Bundle paramsBundle, boolean isOnline, IPanelCallerCallback callback);
    /**
     * Group given by id, with launch and context bundles and a callback.
     */
    public abstract void goPanelWithCallback(Activity activity, long gid, Bundle extraBundle, Bundle paramsBundle, IPanelCallerCallback callback);
    /**
     * WaitForDevDataManager calls this form once the device is found.
     */
    public abstract void goPanel(Activity activity, DeviceBean device);
    public abstract void goPanel(Activity activity, DeviceBean device, Bundle extraBundle);
    public abstract void goPanel(Activity activity, DeviceBean device, Bundle extraBundle, Bundle paramsBundle);
    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle paramsBundle, boolean isOnline);
    public abstract void goPanel(Activity activity, String devId, PanelUiBean panelUiBean, Bundle extraBundle, Bundle paramsBundle, boolean isOnline);
    /**
     * WaitForGroupDataManager calls this form and the one below it with its stored isAdmin.
     */
    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin);
    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle params);
    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle params, Bundle paramsBundle);
    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle params, Bundle paramsBundle, boolean isOnline);
    /**
     * Universal panels take a String gid and a long uid, the same arguments ClickDealFactory gives
     * the universal chain.
     */
    public abstract void goUniversalPanel(Activity context, UiInfo uiInfo, String gid, long uid, Bundle extParams, Bundle navigateParams);
    /**
     * Accepts any Context; PanelCallerUtils.gotoUniversalRNActivity adds FLAG_ACTIVITY_NEW_TASK
     * when that context is not an Activity.
     */
    public abstract void goUniversalPanelByContext(Context context, UiInfo uiInfo, String gid, long uid, Bundle extParams, Bundle navigateParams);
    public abstract void goUniversalPanelByContextWithCallback(Context context, UiInfo uiInfo, String gid, long uid, Bundle extParams, Bundle navigateParams, IPanelCallerCallback callback);
    public abstract void goUniversalPanelWithCallback(Activity activity, UiInfo uiInfo, String devId, long groupId, Bundle extraBundle, Bundle paramsBundle, IPanelCallerCallback callback);
    /**
     * isDevice picks the device chain or the group chain; BaseClickDeal.isCustomDeal marks such
     * caller-inserted deals.
     */
    public abstract void insertFirstClickDeal(boolean isDevice, BaseClickDeal baseClickDeal);
    public abstract void insertLastClickDeal(boolean isDevice, BaseClickDeal baseClickDeal);
    /**
     * Listeners are told the devId and groupId of an opened panel.
     */
    public abstract void registerPanelOpenListener(OnPanelOpenListener listener);
    public abstract void unregisterPanelOpenListener(OnPanelOpenListener listener);
    /**
     * BaseClickDeal.cancel reaches every later deal in a chain through nextDeal.
     */
    public abstract void cancel();
}
