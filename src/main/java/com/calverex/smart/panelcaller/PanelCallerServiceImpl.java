/*
 * Routes requests to open a device, group or universal panel through a chain of check handlers
 * that is built for each request. Custom handlers can be spliced in before and after the generated
 * chain. Each device or group request first drops repeat taps on the same id within 1500 ms, then
 * records the id and start time, registers for bus events once, builds the chain and runs it. A
 * result of 1 ends the request; otherwise the chain stays stored until cancel() stops it. When
 * only an id is given and nothing is cached, a full-page loader polls for the data before routing,
 * and the latest request is kept as a static retry action.
 */
package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService;
import com.calverex.basic.split.LargeScreen;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.IRelationService;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.api.IPanelCallerLoading;
import com.calverex.smart.panelcaller.api.OnPanelOpenListener;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.panelcaller.check.ClickDealFactory;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.event.PanelLoadCancelEvent;
import com.calverex.smart.panelcaller.event.PanelOpenEvent;
import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;
import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading;
import com.calverex.smart.panelcaller.manager.AbsWaitForDataManager;
import com.calverex.smart.panelcaller.manager.PanelLoadProgressViewManager;
import com.calverex.smart.panelcaller.manager.WaitForDevDataManager;
import com.calverex.smart.panelcaller.manager.WaitForGroupDataManager;
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.thingmodule_annotation.ThingService;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.upgrade.ThingRCTUpdateUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.smart.widget.loading.api.IThingLoadingToastController;
import com.calverex.stencil.event.type.PageCloseEventModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered with the service annotation under the abstract panel caller service's name; it also
 * handles the load-cancel and panel-open bus events, which arrive only after init() has registered
 * it.
 */
@ThingService("com.calverex.smart.panelcaller.api.AbsPanelCallerService")
public class PanelCallerServiceImpl extends AbsPanelCallerService implements PanelLoadCancelEvent, PanelOpenEvent {

    private static final String TAG = "PanelCallerServiceImpl";

    /**
     * Subscription of the current wait-for-data polling run; it is disposed when the data arrives,
     * on timeout, when the dialog is cancelled and in onDestroy.
     */
    private Disposable mDisposable;

    /**
     * Id of the last device request that passed the duplicate check; isDuplicateReq compares
     * against it and the pre-loading screen receives it, and nothing here clears it.
     */
    private String mLastDeviceId;

    /**
     * Wall-clock time of that request in milliseconds, the start of its 1500 ms duplicate window.
     */
    private long mLastDeviceStart;

    /**
     * String form of the last accepted group id; the loading delegate parses it back to a Long and
     * falls back to null when parsing throws, as it does while the field is still unset.
     */
    private String mLastGroupId;

    private long mLastGroupStart;

    /**
     * Serves both as the duplicate-tap window and as the delay before a retry runs, so a replay of
     * the latest request always falls outside that request's own window.
     */
    private static final long TIME_INTERVAL = 1500L;

    /**
     * Head of the check chain for the request in progress; set to null once the chain returns 1 or
     * is cancelled.
     */
    private BaseClickDeal mBaseClickDeal;

    /**
     * Whether this instance is registered on the event bus; reset in onDestroy so that a later
     * request registers again.
     */
    private boolean mHasInit = false;

    /**
     * Context that started the current request, kept so the destroy hook can match the destroyed
     * activity; cancel() clears it.
     */
    private Context currentActivity;

    private IThingLoadingToastController loadingToastController;

    /**
     * Static, so callRetry works without an instance; goDevicePanel, goGroupPanel and the
     * universal path overwrite it before any check, so even a rejected request becomes the retry
     * target.
     */
    private static IRetryCallback retryCallback;

    /**
     * Custom handlers placed before (first) and after (last) the generated device chain; they
     * persist across requests and are relinked on each one.
     */
    private BaseClickDeal mFirstClickDealForDevice, mLastClickDealForDevice;

    /**
     * Group counterparts of the device custom handlers, relinked on each non-mini-app group
     * request.
     */
    private BaseClickDeal mFirstClickDealForGroup, mLastClickDealForGroup;

    /**
     * Listeners told of panel-open events; duplicates are kept, so a listener added twice is
     * called twice.
     */
    private List<OnPanelOpenListener> mPanelOpenListerList = new ArrayList<>();
    /**
     * Hook registered on the application in the constructor and removed in onDestroy.
     */
    private com.calverex.smart.panelcaller.utils.MyActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Replays one stored open request when callRetry fires.
     */
    public interface IRetryCallback {
        void retry();
    }

    /**
     * Binds the global loading delegate to this instance's last ids and hooks activity
     * destruction.
     */
    public PanelCallerServiceImpl() {
        PanelCallerGlobalLoading.setDelegate(new IPanelCallerLoading() {
            @Override
            public void show(Context context) {
                RNLog.i(TAG,"show pre activity");
                // Marks that the pre-loading screen was shown, then opens it with the ids of the
                // latest accepted requests; neither id is cleared, so a device request can carry a
                // group id left by an earlier group request.
                PanelCallerLoadingActivity.has_pre_loading_showed = true;
                Long groupId = null;
                try {
                     groupId = Long.valueOf(mLastGroupId);
                }catch (Exception e){
                    RNLog.e(TAG,"groupId parse error");
                }
                // Large screens shown as a normal pad get the HD loading screen, which slides up
                // from the bottom; both branches require the context to be an Activity.
                if (LargeScreen.showAsNormalPad(context)) {
                    PanelCallerLoadingHDActivity.startActivity((Activity) context, groupId, mLastDeviceId);
                    ((Activity) context).overridePendingTransition(com.calverex.smart.panelcaller.R.anim.slide_bottom_to_top, com.calverex.smart.panelcaller.R.anim.slide_none_medium_time);
                } else {
                    PanelCallerLoadingActivity.startActivity((Activity) context, groupId, mLastDeviceId);
                }
            }

            @Override
            public void hide() {
                // do nothing
            }

            @Override
            public void showError(String errorCode,String errorMsg, String domain,boolean devNotSupport) {
                ThreadEnv.ui().executeDelay(() -> EventSender.sendPreLoadErrorEvent(errorCode,errorMsg,devNotSupport), 300L);
            }
        });
        lifecycleCallbacks = new com.calverex.smart.panelcaller.utils.MyActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                // the activity that started opening the panel is gone, so cancel the opening
                if (currentActivity == activity) {
                    cancel();
                }
            }
        };
        // Registered on the application for the instance's lifetime, so every activity destruction
        // reaches the hook until onDestroy unregisters it.
        MicroContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Splices the custom handlers around the generated chain in mBaseClickDeal: the tail of top is
     * linked to the generated head and top becomes the new head, then last is linked after the
     * final handler. Example: generated A then B, top X then Y, last Z gives X, Y, A, B, Z. The
     * links are written into the persistent custom objects, which is why resetNextDeal must cut
     * them before the next request.
     */
    private void addCustomClickDeal(BaseClickDeal top, BaseClickDeal last) {
        if (top != null) {
            BaseClickDeal goal = top;
            while (goal.getNextDeal() != null) {
                goal = goal.getNextDeal();
            }
            goal.setNextDeal(mBaseClickDeal);
            mBaseClickDeal = top;
        }

        if (last != null) {
            BaseClickDeal goal = mBaseClickDeal;
            while (goal.getNextDeal() != null) {
                goal = goal.getNextDeal();
            }
            goal.setNextDeal(last);
        }
    }

    /**
     * Runs the stored request again 1500 ms later on the global executor; it does nothing if no
     * request has been made yet.
     */
    public static void callRetry() {
        if (retryCallback != null) {
            ThreadEnv.global().executeDelay(() -> retryCallback.retry(), TIME_INTERVAL);
        }
    }

    /**
     * Repeat calls do nothing once the subscription is disposed.
     */
    private void cancelDisposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Non-mini-app form, so the custom handlers are spliced in.
     */
    private void goDevicePanel(Activity activity, DeviceBean deviceBean, PanelUiBean panelUiBean, Bundle extraBundle, Bundle paramsBundle, String ugUiId, boolean isCheckAPModeLogin, IPanelCallerCallback callback) {
        goDevicePanel(activity, deviceBean, panelUiBean, extraBundle, paramsBundle, ugUiId, isCheckAPModeLogin, false, callback);
    }

    /**
     * Opens a device panel by running the device check chain; isCheckAPModeLogin, which the public
     * overloads fill from their isOnline flag, skips the duplicate-tap guard.
     */
    private void goDevicePanel(final Activity activity, final DeviceBean deviceBean, final PanelUiBean panelUiBean, final Bundle extraBundle, final Bundle paramsBundle, final String ugUiId, final boolean isCheckAPModeLogin, final boolean isMiniApp, final IPanelCallerCallback callback) {
        retryCallback = () -> {
            RNLog.w(RNLog.TAG_PRE, "one-loading retry goDevicePanel");
            goDevicePanel(activity, deviceBean, panelUiBean, extraBundle, paramsBundle, ugUiId, isCheckAPModeLogin, isMiniApp, callback);
        };

        if (deviceBean == null) {
            RNLog.e("error", "goDevicePanel, deviceBean == null");
            return;
        }

        // Example: a second tap on the same device 800 ms after the first is dropped, while one at
        // 1600 ms goes through.
        if (!isCheckAPModeLogin && isDuplicateReq(deviceBean.getDevId(), mLastDeviceId, mLastDeviceStart)) {
            RNLog.w("error", "goDevicePanel, isDuplicate click，return");
            return;
        }
        RNLog.i(RNLog.TAG_PRE, "deviceBean.i18nTime = " + deviceBean.getI18nTime() + ",panelUiBean.i18nTime = " + (panelUiBean == null ? null : panelUiBean.getI18nTime()));

        PanelBean panelBean = new PanelBean(deviceBean, panelUiBean);
        // A true result triggers an update check and ends here, before the id and time are
        // recorded, so this request opens no duplicate window and touches no chain.
        boolean success = panelBean.deformPanelUiParams();
        if (success) {
            ThingRCTUpdateUtil.getInstance(activity).check();
            return;
        }
        // Order matters here: the old custom links are cut before the new chain is built and
        // spliced, and the id and time are recorded only once the request goes ahead.
        currentActivity = activity;
        resetNextDeal();

        mLastDeviceId = deviceBean.getDevId();
        mLastDeviceStart = System.currentTimeMillis();
        // Registers for the cancel and open events before the chain runs, so a cancel posted
        // during the checks reaches cancel().
        init();

        mBaseClickDeal = ClickDealFactory.generateDeviceDeal(activity, panelBean, extraBundle, paramsBundle, ugUiId, callback);

        // Mini-app requests run the generated chain alone, without the custom handlers.
        if (!isMiniApp) {
            addCustomClickDeal(mFirstClickDealForDevice, mLastClickDealForDevice);
        }

        // An exception from the chain is printed and leaves ret at 0, so the chain stays stored
        // like a pending one.
        int ret = 0;
        if (mBaseClickDeal != null) {
            try {
                RNLog.i("start checks:", "{ devId = " + deviceBean.devId + " }\n-- checks:" + mBaseClickDeal.toString());
                ret = mBaseClickDeal.deal(deviceBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            RNLog.e("error", "mBaseClickDeal is null");
        }
        // A result of 1 marks a chain that has finished synchronously, so its handlers are
        // cancelled and the custom links cut; any other value leaves mBaseClickDeal in place for
        // cancel() to stop later.
        if (ret == 1) {
            RNLog.i("goDevicePanel", "success and cancel");
            if (mBaseClickDeal != null) {
                mBaseClickDeal.cancel();
            }
            resetNextDeal();
            mBaseClickDeal = null;
        }
    }

    private void goGroupPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle extraBundle, Bundle paramsBundle, String ugUiId, boolean isCheckAPModeLogin, IPanelCallerCallback callback) {
        goGroupPanel(activity, groupBean, isAdmin, extraBundle, paramsBundle, ugUiId, isCheckAPModeLogin, false, callback);
    }

    /**
     * Group counterpart of goDevicePanel, without the panel-param step; the group id is compared
     * as a string, and exceptions from deal reach the caller.
     */
    private void goGroupPanel(final Activity activity, final GroupBean groupBean, final boolean isAdmin, final Bundle extraBundle, final Bundle paramsBundle, final String ugUiId, final boolean isCheckAPModeLogin, final boolean isMiniApp, final IPanelCallerCallback callback) {
        retryCallback = () -> {
            RNLog.w(RNLog.TAG_PRE, "one-loading retry goGroupPanel");
            goGroupPanel(activity, groupBean, isAdmin, extraBundle, paramsBundle, ugUiId, isCheckAPModeLogin, isMiniApp, callback);
        };

        if (groupBean == null) {
            RNLog.e("error", "goGroupPanel, deviceBean == null");
            return;
        }

        if (!isCheckAPModeLogin && isDuplicateReq(groupBean.getId() + "", mLastGroupId, mLastGroupStart)) {
            RNLog.w("error", "goGroupPanel, isDuplicate click，return");
            return;
        }

        currentActivity = activity;
        // Only the group custom chain is cut here; the device custom chain keeps its links until
        // the next device request.
        resetGroupNextDeal();

        mLastGroupId = groupBean.getId() + "";
        mLastGroupStart = System.currentTimeMillis();
        init();

        mBaseClickDeal = ClickDealFactory.generateGroupClickDeal(activity, groupBean, isAdmin, extraBundle, paramsBundle, ugUiId, callback);

        if (!isMiniApp) {
            addCustomClickDeal(mFirstClickDealForGroup, mLastClickDealForGroup);
        }

        RNLog.i("start checks:", mBaseClickDeal.toString());
        int ret = mBaseClickDeal.deal(groupBean);
        // The custom links are cut before the handlers are cancelled, the reverse of the order in
        // the device path.
        if (ret == 1) {
            resetGroupNextDeal();
            RNLog.i("goGroupPanel", "success and cancel");
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * Mini-app requests pass no callback, keep the duplicate guard and skip the custom handlers.
     */
    @Override
    public void goMiniAppPanel(Activity currentActivity, GroupBean groupBean, boolean isAdmin, Bundle deviceBundle, String ugUiId) {
        goGroupPanel(currentActivity, groupBean, isAdmin, deviceBundle, null, ugUiId, false, true, null);
    }

    @Override
    public void goMiniAppPanel(Activity currentActivity, DeviceBean device, Bundle extraBundle, String ugUiId) {
        goDevicePanel(currentActivity, device, null, extraBundle, null, ugUiId, false, true, null);
    }

    /**
     * errorTip is a string resource, shown when the device is not in the current relation or never
     * arrives.
     */
    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId, int errorTip) {
        goPanel(activity, devId, errorTip);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId, Bundle extraBundle) {
        goPanel(activity, devId, com.calverex.smart.panelcaller.R.string.device_not_exist, extraBundle);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId) {
        goPanel(activity, devId, com.calverex.smart.panelcaller.R.string.device_not_exist);
    }

    /**
     * Resolves the id through the device cache; on a miss, null is passed on, and goDevicePanel
     * logs it and drops the request without waiting.
     */
    @Override
    public void goPanelWithCallback(Activity activity, String devId, Bundle extraBundle, Bundle paramsBundle, final IPanelCallerCallback callback) {
        DeviceBean deviceBean = com.huawei.hms.adapter.CacheAndLogHelper.cachedDevice(devId);
        goPanelWithCallback(activity, deviceBean, extraBundle, paramsBundle, callback);
    }

    /**
     * Unlike the overload above, this one carries a PanelUiBean into the chain; isOnline is
     * forwarded as isCheckAPModeLogin, so true skips the duplicate-tap guard.
     */
    @Override
    public void goPanelWithCallback(Activity activity, String devId, PanelUiBean panelUiBean, Bundle extraBundle, Bundle paramsBundle, boolean isOnline, final IPanelCallerCallback callback) {
        DeviceBean deviceBean = com.huawei.hms.adapter.CacheAndLogHelper.cachedDevice(devId);
        goDevicePanel(activity, deviceBean, panelUiBean, extraBundle, paramsBundle, null, isOnline, callback);
    }

    @Override
    public void goPanelWithCallback(Activity activity, DeviceBean deviceBean, final IPanelCallerCallback callback) {
        goPanelWithCallback(activity, deviceBean, null, callback);
    }

    @Override
    public void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle extraBundle, final IPanelCallerCallback callback) {
        goPanelWithCallback(activity, deviceBean, extraBundle, null, callback);
    }

    @Override
    public void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle paramsBundle, final IPanelCallerCallback callback) {
        goPanelWithCallback(activity, deviceBean, extraBundle, paramsBundle, false, callback);
    }

    /**
     * The device callback overloads above all end here, with no PanelUiBean and no ugUiId.
     */
    @Override
    public void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle paramsBundle, boolean isOnline, final IPanelCallerCallback callback) {
        goDevicePanel(activity, deviceBean, null, extraBundle, paramsBundle, null, isOnline, callback);
    }

    @Override
    public void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, final IPanelCallerCallback callback) {
        goPanelWithCallback(activity, groupBean, isAdmin, null, callback);
    }

    @Override
    public void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle deviceBundle, final IPanelCallerCallback callback) {
        goPanelWithCallback(activity, groupBean, isAdmin, deviceBundle, null, callback);
    }

    @Override
    public void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle extraBundle, Bundle paramsBundle, final IPanelCallerCallback callback) {
        goPanelWithCallback(activity, groupBean, isAdmin, extraBundle, paramsBundle, false, callback);
    }

    /**
     * Every group callback overload ends here, with no ugUiId.
     */
    @Override
    public void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle extraBundle, Bundle paramsBundle, boolean isOnline, final IPanelCallerCallback callback) {
        goGroupPanel(activity, groupBean, isAdmin, extraBundle, paramsBundle, null, isOnline, callback);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean device) {
        goPanel(activity, device, null);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean device, Bundle extraBundle) {
        goPanel(activity, device, extraBundle, null);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean device, Bundle extraBundle, Bundle paramsBundle) {
        goPanel(activity, device, extraBundle, paramsBundle, false);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle paramsBundle, boolean isOnline) {
        goDevicePanel(activity, deviceBean, null, extraBundle, paramsBundle, null, isOnline, null);
    }

    private void goPanel(Activity activity, String devId, int errorTip) {
        goPanel(activity, devId, errorTip, null);
    }

    /**
     * Unlike the callback overloads, a cache miss here does not drop the request: it waits for the
     * device to appear and shows errorTip on timeout.
     */
    private void goPanel(Activity activity, String devId, int errorTip, Bundle extraBundle) {
        init();
        DeviceBean deviceBean = com.huawei.hms.adapter.CacheAndLogHelper.cachedDevice(devId);
        // With the isPanelOS flag set, the device must also be in the device list of the current
        // relation; a null devId skips this check, and so does a missing relation service.
        if (extraBundle != null && extraBundle.getBoolean("isPanelOS")) {
            IRelationService relationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
            if (relationService != null) {
                List<DeviceBean> deviceList = DeviceCoreProxy.getInjectorEntrance().getRelationCacheByGid().getDeviceListByGid(relationService.getCurrentGid());
                if (devId != null) {
                    // the device has to belong to the current relation
                    boolean found = false;
                    for (DeviceBean device : deviceList) {
                        if (devId.equals(device.getDevId())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        ToastUtil.shortToast(activity, errorTip);
                        return;
                    }
                }
            }
        }
        // A cached device goes straight to the normal path, which still applies the duplicate
        // guard.
        if (deviceBean != null) {
            goPanel(activity, deviceBean, extraBundle);
            return;
        }
        // Otherwise the manager is given the device id and this service, and the loader polls
        // until the data appears.
        runWaitingForDataAndGoPanel(activity, new WaitForDevDataManager(devId, this), errorTip, extraBundle);
    }

    @Override
    public void goPanel(Activity activity, String devId, PanelUiBean panelUiBean, Bundle extraBundle, Bundle paramsBundle, boolean isOnline) {
        DeviceBean deviceBean = com.huawei.hms.adapter.CacheAndLogHelper.cachedDevice(devId);
        goDevicePanel(activity, deviceBean, panelUiBean, extraBundle, paramsBundle, null, isOnline, null);
    }

    /**
     * Stops the active chain and any polling, then drops every registration; since the destroy
     * hook is registered only in the constructor, a reused instance no longer cancels when its
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {
        RNLog.i(TAG, "onDestroy()");

        cancel();
        PanelLoadProgressViewManager.onDestroy();

        ThingSmartSdk.getEventBus().unregister(this);
        mPanelOpenListerList.clear();
        // Cleared so that the next init() registers on the bus again.
        mHasInit = false;

        cancelDisposable();
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Registers on the event bus at most once per lifetime; the device, group and id-wait paths
     * call it but the universal path does not, so listeners get events only after one of those
     * paths has run.
     */
    private void init() {
        if (!mHasInit) {
            ThingSmartSdk.getEventBus().register(this);
            mHasInit = true;
        }
    }

    /**
     * Duplicate only when the same non-null id repeats within 1500 ms; because of Math.abs, a
     * clock set back by less than 1500 ms also counts as recent, and a null id is never a
     * duplicate.
     */
    private boolean isDuplicateReq(String currentID, String lastReqId, long lastReqTime) {
        return currentID != null && currentID.equals(lastReqId) && Math.abs(System.currentTimeMillis() - lastReqTime) < TIME_INTERVAL;
    }

    /**
     * Called for each panel-open bus event, in registration order.
     */
    private void notifyOpenPanel(String devId, long gid) {
        for (OnPanelOpenListener listener : mPanelOpenListerList) {
            listener.onOpenPanel(devId, gid);
        }
    }

    /**
     * Walks from the group head over successors flagged custom and sets the last one's next to
     * null, which detaches the earlier generated chain that addCustomClickDeal linked. The walk
     * stops at the first successor not flagged custom, so a custom handler without the flag is
     * treated as the end.
     */
    private void resetGroupNextDeal() {
        if (mFirstClickDealForGroup != null) {
            BaseClickDeal temp = mFirstClickDealForGroup;
            while (temp.getNextDeal() != null && temp.getNextDeal().isCustomDeal()) {
                temp = temp.getNextDeal();
            }
            temp.setNextDeal(null);
        }
    }

    /**
     * Device counterpart of resetGroupNextDeal, run before each device chain is built and after
     * one returns 1.
     */
    private void resetNextDeal() {
        if (mFirstClickDealForDevice != null) {
            BaseClickDeal temp = mFirstClickDealForDevice;
            while (temp.getNextDeal() != null && temp.getNextDeal().isCustomDeal()) {
                temp = temp.getNextDeal();
            }
            temp.setNextDeal(null);
        }
    }

    /**
     * A load-cancel bus event aborts whatever chain is active; this instance receives it only
     * while registered.
     */
    @Override
    public void onEventMainThread(PanelLoadCancelEventModel event) {
        cancel();
    }

    /**
     * Clearing currentActivity first keeps the destroy hook from cancelling again; with no active
     * chain, only that field changes.
     */
    @Override
    public void cancel() {
        RNLog.w(TAG, "cancel()");
        currentActivity = null;
        if (mBaseClickDeal != null) {
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * Closes the page by posting the page-close bus event and, when the mini-app interface service
     * exists, closes that interface too.
     */
    public void closePanel() {
        ThingSmartSdk.getEventBus().post(new PageCloseEventModel());

        AbsMiniAppInterfaceService miniAppInterfaceService = MicroContext.getServiceManager().findServiceByInterface(AbsMiniAppInterfaceService.class.getName());
        if (miniAppInterfaceService != null) {
            miniAppInterfaceService.closeInterface();
        }
    }

    /**
     * isAdmin comes from the device list service's relation manager and is false when either one
     * is missing; a group not in the cache is dropped by goGroupPanel without waiting.
     */
    @Override
    public void goPanelWithCallback(Activity activity, long gid, Bundle extraBundle, Bundle paramsBundle, IPanelCallerCallback callback) {
        GroupBean groupBean = com.huawei.hms.adapter.CacheAndLogHelper.cachedGroup(gid);
        AbsDeviceListService deviceListService = MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        boolean isAdmin = false;
        if (deviceListService != null && deviceListService.getDeviceListConfig().getRelationManager() != null) {
            isAdmin = deviceListService.getDeviceListConfig().getRelationManager().isAdmin();
        }
        goPanelWithCallback(activity, groupBean, isAdmin, extraBundle, paramsBundle, callback);
    }

    /**
     * A cached group opens at once; otherwise the wait path polls for the group and shows the
     * device-not-exist tip on timeout.
     */
    @Override
    public void goPanelWithCheckAndTip(Activity activity, long gid, boolean isAdmin) {
        init();

        GroupBean groupBean = com.huawei.hms.adapter.CacheAndLogHelper.cachedGroup(gid);
        if (groupBean != null) {
            goPanel(activity, groupBean, isAdmin);
        } else {
            runWaitingForDataAndGoPanel(activity, new WaitForGroupDataManager(gid, this, isAdmin), com.calverex.smart.panelcaller.R.string.device_not_exist);
        }
    }

    @Override
    public void goUniversalPanel(Activity context, UiInfo uiInfo, String gid, long uid, Bundle extParams, Bundle navigateParams) {
        goUniversalPanelByContext(context, uiInfo, gid, uid, extParams, navigateParams);
    }

    @Override
    public void goUniversalPanelByContext(Context currentActivity, UiInfo uiInfo, String gid, long uid, Bundle extParams, Bundle navigateParams) {
        goUniversalPanelByContextWithCallback(currentActivity, uiInfo, gid, uid, extParams, navigateParams, null);
    }

    /**
     * Universal panels skip the duplicate guard, the bus registration and the custom handlers; the
     * chain is built from the context, ids and bundles and then given the UiInfo. currentActivity
     * takes the context as given, so the destroy hook cancels only when that context is the
     * destroyed activity.
     */
    @Override
    public void goUniversalPanelByContextWithCallback(Context currentActivity, UiInfo uiInfo, String gid, long uid, Bundle extParams, Bundle navigateParams, IPanelCallerCallback callback) {
        this.currentActivity = currentActivity;
        retryCallback = () -> {
            RNLog.w(RNLog.TAG_PRE, "one-loading retry goUniversalPanel");
            goUniversalPanelByContext(currentActivity, uiInfo, gid, uid, extParams, navigateParams);
        };
        mBaseClickDeal = ClickDealFactory.generateUniversalPanelClickDeal(currentActivity, gid, uid, extParams, navigateParams, callback);
        int ret = mBaseClickDeal.deal(uiInfo);

        // Same result rule as the device path: a result of 1 finishes the request and releases the
        // chain.
        if (ret == 1) {
            RNLog.i("goUniversalPanel", "success and cancel");
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    @Override
    public void goUniversalPanelWithCallback(Activity activity, UiInfo info2AppUiMenusDeform, String devId, long groupId, Bundle extraBundle, Bundle paramsBundle, IPanelCallerCallback callback) {
        goUniversalPanelByContextWithCallback(activity, info2AppUiMenusDeform, devId, groupId, extraBundle, paramsBundle, callback);
    }


    /**
     * The group goPanel overloads fill missing bundles with null and isOnline with false.
     */
    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin) {
        goPanel(activity, groupBean, isAdmin, null);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle params) {
        goPanel(activity, groupBean, isAdmin, params, null);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle params, Bundle paramsBundle) {
        goPanel(activity, groupBean, isAdmin, params, paramsBundle, false);
    }

    /**
     * Only one custom head is kept per kind; a new call replaces the old one and takes effect on
     * the next non-mini-app request of that kind.
     */
    @Override
    public void insertFirstClickDeal(boolean isDevice, BaseClickDeal baseClickDeal) {
        if (isDevice)
            mFirstClickDealForDevice = baseClickDeal;
        else
            mFirstClickDealForGroup = baseClickDeal;
    }

    /**
     * Same rule for the handler appended after the generated chain.
     */
    @Override
    public void insertLastClickDeal(boolean isDevice, BaseClickDeal baseClickDeal) {
        if (isDevice)
            mLastClickDealForDevice = baseClickDeal;
        else
            mLastClickDealForGroup = baseClickDeal;
    }

    /**
     * Panel-open bus events are passed to the registered listeners with the event's device and
     * group ids.
     */
    @Override
    public void onEventMainThread(PaneOpenEventModel event) {
        notifyOpenPanel(event.getDevId(), event.getGroupId());
    }

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener listener) {
        mPanelOpenListerList.add(listener);
    }

    /**
     * Removes one occurrence of the listener, if present.
     */
    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener listener) {
        mPanelOpenListerList.remove(listener);
    }

    /**
     * End point of the group goPanel overloads; isOnline here also bypasses the duplicate guard.
     */
    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle params, Bundle paramsBundle, boolean isOnline) {
        goGroupPanel(activity, groupBean, isAdmin, params, paramsBundle, null, isOnline, null);
    }

    private void runWaitingForDataAndGoPanel(Activity activity, AbsWaitForDataManager manager, int errorTip) {
        runWaitingForDataAndGoPanel(activity, manager, errorTip, null);
    }

    /**
     * Returns at once for a finishing or destroyed activity, since no dialog can be shown on it.
     */
    private void runWaitingForDataAndGoPanel(Activity activity, AbsWaitForDataManager manager, int errorTip, Bundle bundle) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Cancelling the loading dialog stops the polling, so neither navigation nor a toast
        // follows.
        Dialog dialog = ProgressUtils.showLoadingViewFullPageWithDialog(activity);
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelDisposable();
                }
            });
        }
        // poll every 100 ms until the data exists or 500 ticks have passed
        mDisposable = Observable.intervalRange(0, 500, 0, 100, TimeUnit.MILLISECONDS, Schedulers.computation())
                .map(new Function<Long, Long>() {
                    // Ticks 0 to 499 become 1 to 500; the first comes at once and the rest every
                    // 100 ms, so the final check, value 500, comes about 49.9 s after the start.
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong + 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Each tick checks for the data on the main thread; when the data is
                        // found, polling stops, the loader hides and the manager routes, passing
                        // the bundle when one was given.
                        if (manager.isDataExist()) {
                            cancelDisposable();
                            ProgressUtils.hideLoadingViewFullPage();
                            if (bundle != null) {
                                manager.goPanel(activity, bundle);
                            } else {
                                manager.goPanel(activity);
                            }
                        } else if (aLong >= 500L) {
                            // Only the last tick, 500, ends in a timeout: polling stops, the
                            // loader hides and errorTip is shown.
                            cancelDisposable();
                            ProgressUtils.hideLoadingViewFullPage();
                            ToastUtil.shortToast(activity, errorTip);
                        }
                    }
                });
    }
}
