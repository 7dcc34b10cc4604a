/*
 * Bridges JavaScript calls from a React Native screen to native Android work: navigation and page
 * routing, dialogs and loading indicators, share sheets, system settings pages, permission and
 * service status checks, device and app info, and a product red-dot flag. Most calls check the
 * current activity first and push UI work onto the main thread, so each step re-reads the activity
 * when it runs. Web and deep-link URLs go through a domain check service, which can show a confirm
 * dialog, open the H5 service or hand the URL to UrlRouter. Battery, receiver and screen-on calls
 * go through a presenter that is created lazily and released when the host is destroyed. Red-dot
 * changes arrive on the SDK event bus and are re-emitted to JavaScript as
 * "onRedPointRefreshEvent".
 */
package com.calverex.smart.rnplugin.trctpublicmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.common.utils.WiFiUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.H5Service;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.location.util.ThingLocationManager;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.panel.constants.PreferenceConstants;
import com.calverex.smart.panel.event.DotChangeEvent;
import com.calverex.smart.panel.model.DevPanelMoreDotEventModel;
import com.calverex.smart.panel.utils.RedDotVisibleHelper;
import com.calverex.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.calverex.smart.rnplugin.trctpublicmanager.adapter.SimpleListAdapter;
import com.calverex.smart.rnplugin.trctpublicmanager.bean.RecommendGoodsBean;
import com.calverex.smart.rnplugin.trctpublicmanager.model.RecommendGoodsModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ApplicationUtil;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.TemperatureUtils;
import com.calverex.smart.utils.ThingCommonUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;
import com.calverex.stencil.app.GlobalConfig;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.utils.CheckPermissionUtils;
import com.calverex.stencil.utils.DialogUtil;
import com.calverex.stencil.utils.PadUtil;
import com.calverex.stencil.utils.PreferencesGlobalUtil;
import com.calverex.stencil.utils.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Native module exposed to JavaScript under the name returned by getName. It is both a lifecycle
 * listener, for teardown in onHostDestroy, and an event-bus subscriber, for red-dot changes
 * through onEvent.
 */
public class TRCTPublicManager extends ReactContextBaseJavaModule implements
        ITRCTPublicManagerSpec, LifecycleEventListener, ReactModuleWithSpec, DotChangeEvent {

    /**
     * Scheme names compared with equals against Uri.getScheme(), so the case must match exactly; a
     * scheme written as "HTTPS" would not count as web.
     */
    private static final String URL_HTTP = "http";
    private static final String URL_HTTPS = "https";
    private static final String URL_FILES = "file";

    /**
     * Built on first use by getPresenter and set back to null in onHostDestroy, so a later call
     * can build a new one for the activity that is current then.
     */
    private TRCTPublicPresenter mPresenter;

    /**
     * Used only by getRedPointVisibleForProduct to ask whether recommended goods apply to a
     * product in the user's country.
     */
    private RecommendGoodsModel recommendGoodsModel = new RecommendGoodsModel();

    public TRCTPublicManager(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Registration happens here and not in the constructor. The event-bus subscription is undone
     * in onHostDestroy; without it, onEvent would keep emitting to a torn-down context.
     */
    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
        ThingSmartSdk.getEventBus().register(this);
    }

    /**
     * This and the six spec callbacks after it have empty bodies, so calling them has no effect.
     */
    @Override
    public void scanResult(ReadableMap map) {

    }

    @Override
    public void networkStateChange(ReadableMap map) {

    }

    @Override
    public void audioRecorderChange(ReadableMap map) {

    }

    @Override
    public void linkMember(ReadableMap map) {

    }

    @Override
    public void addMember(ReadableMap map) {

    }

    @Override
    public void enterForegroundEvent(ReadableMap map) {

    }

    @Override
    public void enterBackgroundEvent(ReadableMap map) {

    }

    /**
     * Turns each bus event into a {pid, visible} map and forwards it to JavaScript through
     * onRedPointRefreshEvent.
     */
    @Override
    public void onEvent(DevPanelMoreDotEventModel model) {
        onRedPointRefreshEvent(getResult(model.getPid(), model.isVisible()));
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    /**
     * Unsubscribes from the bus first so no red-dot event arrives while the presenter is torn
     * down. Clearing mPresenter lets getPresenter build a fresh one on the next call.
     */
    @Override
    public void onHostDestroy() {
        ThingSmartSdk.getEventBus().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    /**
     * Closes the current activity with a slide animation chosen by device type: tablets slide top
     * to bottom, phones slide in from the left and out to the right.
     */
    @ReactMethod
    @Override
    public void back() {
        // This early check runs on the calling thread. The activity is read again inside the
        // runnable because it can change or go away before the UI queue runs it.
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (activity == null) {
                    return;
                }
                activity.finish();
                // overridePendingTransition is called right after finish, so the chosen animation
                // replaces the default exit animation for this finish.
                if (PadUtil.isPad()) {
                    activity.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
                } else {
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });

    }

    /**
     * Shows a two-button confirm dialog. Exactly one of the two callbacks fires, depending on the
     * button the user taps. If there is no live activity, neither callback fires.
     */
    @ReactMethod
    @Override
    public void simpleConfirmDialog(String title, String msg, Callback confirmCallback, Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Dialogs must be built on the UI thread, while React methods are called off it, so the
        // work is queued there.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // Re-checks the activity because it may have been released between queuing and
                // running.
                if (getCurrentActivity() == null) return;
                FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), title, msg, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onCancelClick() {
                        cancelCallback.invoke();
                    }

                    @Override
                    public void onConfirmClick() {
                        confirmCallback.invoke();
                    }
                });
            }
        });
    }

    /**
     * Applies the given color string to the current activity's system bar on the UI thread.
     * Nothing happens if the activity is missing or finishing when the call arrives.
     */
    @ReactMethod
    @Override
    public void setSystemBarColor(String color) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.initSystemBarColor(getCurrentActivity(), color, false);
            }
        });
    }

    /**
     * Shows an input dialog prefilled with editString, with Save and Cancel labels from resources.
     * The confirm callback receives the typed name and the cancel callback takes no arguments.
     */
    @ReactMethod
    @Override
    public void showEditDialog(String title, String editString, Callback confirmCallback, Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Posts through the activity's own runOnUiThread rather than the React UI queue. The
        // activity is still re-checked inside, as in the other dialogs.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() == null) return;
                FamilyDialogUtils.showInputNotEmptyDialog(
                        getCurrentActivity(),
                        title,
                        "",
                        "",
                        editString,
                        getCurrentActivity().getString(R.string.save),
                        getCurrentActivity().getString(R.string.cancel),
                        new FamilyDialogUtils.SaveListener() {
                            // Returns true for every name, after passing the name to JavaScript
                            // unchanged.
                            @Override
                            public boolean onConfirm(String name) {
                                confirmCallback.invoke(name);
                                return true;
                            }

                            @Override
                            public void onCancel() {
                                cancelCallback.invoke();
                            }
                        }
                );
            }
        });

    }

    /**
     * Routes a URL from JavaScript. http and https URLs, and links whose host is "thingweb" and
     * that carry a non-empty "Uri" query parameter, go to routerWebUrl. Everything else goes
     * straight to UrlRouter.
     */
    @ReactMethod
    @Override
    public void jumpTo(String openUrl) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        Uri uri = Uri.parse(openUrl);
        String scheme = uri.getScheme();
        // Example: "https" with host h goes to routerWebUrl with the same Uri. A link whose host
        // is "thingweb" and whose Uri parameter is a web address is routed using that inner
        // address's host, but the outer openUrl is what finally opens.
        if (URL_HTTPS.equals(scheme) || URL_HTTP.equals(scheme)) {
            routerWebUrl(openUrl, uri);
        } else if ("thingweb".equals(uri.getHost())) {
            String realUri = uri.getQueryParameter("Uri");
            if (!TextUtils.isEmpty(realUri)) {
                Uri webUri = Uri.parse(realUri);
                routerWebUrl(openUrl, webUri);
            } else {
                UrlRouter.execute(getCurrentActivity(), openUrl);
            }
        } else {
            UrlRouter.execute(getCurrentActivity(), openUrl);
        }
    }

    /**
     * Returns the domain check service's int result for host, or -1 when no such service is
     * registered, so JavaScript can tell "no checker" apart from any result the service gives.
     */
    @ReactMethod
    @Override
    public void checkWebHost(String host, Callback completion) {
        AbsCheckDomainService absCheckDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
        if (absCheckDomainService != null) {
            completion.invoke(absCheckDomainService.checkDomain(host));
        } else {
            completion.invoke(-1);
        }
    }

    /**
     * Shows a one-button tip dialog titled from the simple-confirm string resource. Only a confirm
     * callback exists, so dismissing the dialog another way reports nothing.
     */
    @ReactMethod
    @Override
    public void simpleTipDialog(String msg, Callback confirmCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() == null) return;
                FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), getCurrentActivity().getString(R.string.thing_simple_confirm_title), msg, new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        confirmCallback.invoke();
                    }
                });
            }
        });
    }

    /**
     * Shows an input dialog through the smart utils DialogUtil, a different class from the stencil
     * DialogUtil imported at the top. Either button dismisses the dialog first, then the positive
     * button passes the entered value and the negative button calls cancel with no arguments.
     */
    @ReactMethod
    @Override
    public void showPromptDialog(String title, String content, String value, Callback callBack, Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        com.calverex.smart.utils.DialogUtil.simpleInputDialog(getCurrentActivity(), title, content, value, false, new com.calverex.smart.utils.DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String value) {
                dialog.dismiss();
                callBack.invoke(value);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
                cancelCallback.invoke();
            }
        });
    }

    /**
     * Builds a full-screen bottom sheet listing the array's entries, with defaultName passed to
     * the adapter along with the data. Tapping a row dismisses the sheet and returns that row's
     * text. Tapping cancel only dismisses it, so confirmCallback is not called.
     */
    @ReactMethod
    @Override
    public void bottomListDialog(ReadableArray array, String defaultName, Callback confirmCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Inflated with a null parent because the view is handed to the dialog by
        // DialogUtil.customBottomDialog and not attached to any existing layout.
        ViewGroup root = (ViewGroup) ((LayoutInflater) getReactApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bottom_list, null);
        final Dialog dialog = new Dialog(getCurrentActivity(), R.style.Theme_PublicManager_CustomDialog_Fullscreen_Animation);
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        SimpleListAdapter simpleListAdapter = new SimpleListAdapter(getCurrentActivity());
        simpleListAdapter.setData(TRCTCommonUtil.parseToList(array), defaultName);
        listView.setAdapter(simpleListAdapter);
        // The sheet is dismissed before the item check, so a tap always closes it. The callback
        // fires only when the adapter returns a String and the callback is non-null.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                Object obj = simpleListAdapter.getItem(position);
                if (obj instanceof String) {
                    if (confirmCallback != null) {
                        confirmCallback.invoke((String) obj);
                    }
                }
            }
        });
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DialogUtil.customBottomDialog(dialog, root, getCurrentActivity());
    }

    /**
     * Opens a system settings screen named by scopeType. The notification scope is handled by
     * OpenPageUtils with its own request code and returns early. Every other scope builds an
     * intent and starts it for result with request code 12123.
     */
    @ReactMethod
    @Override
    public void openSystemSettingsPage(String scopeType) {
        if (getCurrentActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            // A null scopeType makes the string switch throw NullPointerException. The catch below
            // turns that, like any other failure here, into the general settings screen.
            switch (scopeType) {
                // Delegates entirely to OpenPageUtils and returns, so the startActivityForResult
                // at the end is skipped for this scope.
                case "scope.app.notification":
                    OpenPageUtils.openAppNotificationSetting(getCurrentActivity(), 12123);
                    return;
                case "scope.app.ignore.battery.optimization":
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getCurrentActivity().getPackageName()));
                    break;
                case "scope.ignore.battery.optimization":
                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    break;
                case "scope.default":
                    intent.setAction(Settings.ACTION_SETTINGS);
                    break;
                case "scope.bluetooth":
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    break;
                case "scope.location":
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    break;
                case "scope.wireless":
                    intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                    break;
                case "scope.wifi":
                    intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                    break;
                // Any unknown scope, for example "scope.camera", opens this app's details page,
                // identified by a "package:" data URI built from the activity's package name.
                default:
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getCurrentActivity().getPackageName()));
                    break;
            }
        } catch (Exception e) {
            // Replaces only the action. Data set before the failure stays on the intent, so the
            // fallback is not always a bare settings intent.
            e.printStackTrace();
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        // Runs for every non-notification scope, including the fallback from the catch. An
        // exception from startActivityForResult itself is not caught here.
        getCurrentActivity().startActivityForResult(intent, 12123);
    }

    /**
     * Opens the system share chooser with text and, when imagePath names an existing file, an
     * image attached as a content URI. Any exception while starting the chooser is swallowed, so
     * JavaScript gets no signal either way.
     */
    @ReactMethod
    @Override
    public void shareMsg(ReadableMap msg) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        // A missing key, a null value and an empty string all lead to a text-only share.
        String path = msg.hasKey("imagePath") ? msg.getString("imagePath") : "";
        if (path == null || path.equals("")) {
            share_intent.setType("text/plain");
        } else {
            path = path.replace("file://", "");
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                share_intent.setType("text/plain");
            } else {
                share_intent.setType("image/jpg");
                Uri contentUri = ThingCommonUtil.fromFile(MicroContext.getApplication(), file);
                share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            }
        }
        // Text and url are joined with a single space. For example, text "Hi" with url U gives "Hi
        // U", while no text or empty text gives U alone. When neither key is present, no
        // EXTRA_TEXT is added.
        String shareText = msg.hasKey("text") ? msg.getString("text") : null;
        if (msg.hasKey("url"))
            shareText = TextUtils.isEmpty(shareText) ? msg.getString("url") : shareText + " " + msg.getString("url");
        if (shareText != null)
            share_intent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            Intent chooser = Intent.createChooser(share_intent, "");
            // The chooser is started from the application context, not an activity, so Android
            // requires FLAG_ACTIVITY_NEW_TASK here.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(chooser);
        } catch (Exception e) {
        }
    }

    /**
     * Same map as the "mobileInfo" constant, but built fresh on each call, so values such as
     * location and timestamp are current.
     */
    @ReactMethod
    @Override
    public void getMobileInfo(Callback callBack) {
        callBack.invoke(Arguments.makeNativeMap(getMobileInfoInner()));
    }

    /**
     * Returns {type} with the network utility's connection type upper-cased.
     */
    @ReactMethod
    @Override
    public void getNetworkType(Callback callback) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("type", NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase());
        callback.invoke(writableMap);
    }

    /**
     * The JavaScript-facing module name. It differs from the class name, and JavaScript must use
     * this string.
     */
    @Override
    public String getName() {
        return "TYRCTPublicManager";
    }

    /**
     * Opens a URL in the in-app web container, passing an optional "Title" from options in a
     * Bundle. Non-web URLs and "thingweb" links without a Uri parameter do nothing here, unlike
     * jumpTo, which falls back to UrlRouter.
     */
    @ReactMethod
    @Override
    public void openInnerH5(String url, ReadableMap options) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        Bundle bundle = null;
        // The bundle stays null when options is null, and openH5 hands null through to the H5
        // service.
        if (options != null) {
            bundle = new Bundle();
            String title = options.getString("Title");
            bundle.putString("Title", title);
        }
        Uri uri = Uri.parse(url);
        // The scheme check is done on the outer URL here. openH5 repeats it on whichever Uri it
        // receives, which for "thingweb" links is the inner one.
        Boolean isHttpsapi = URL_HTTP.equals(uri.getScheme()) || URL_HTTPS.equals(uri.getScheme());
        if (isHttpsapi) {
            openH5(url, uri, bundle);
        } else if ("thingweb".equals(uri.getHost())) {
            String realUri = uri.getQueryParameter("Uri");
            if (!TextUtils.isEmpty(realUri)) {
                Uri webUri = Uri.parse(realUri);
                openH5(url, webUri, bundle);
            }
        }
    }

    /**
     * Reports {WIFI_SSID} to JavaScript, asking for location permission first when neither
     * location permission is held. The callback is invoked exactly once on each path: directly, or
     * from the permission result.
     */
    @ReactMethod
    @Override
    public void getWiFiSsid(Callback callback) {
        WritableMap result = Arguments.createMap();
        // Starts as an empty string, so any path that cannot read the SSID still reports a defined
        // value.
        result.putString("WIFI_SSID", "");
        Activity activity = getCurrentActivity();
        if (activity != null) {
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
            // Either fine or coarse location is enough on this first check.
            if (checkPermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    checkPermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                getSsId(result, activity);
            } else {
                // Without a PermissionAwareActivity no request can be made, so control falls
                // through and the empty result is returned immediately.
                if (activity instanceof PermissionAwareActivity) {
                    ((PermissionAwareActivity) activity).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 11376, new PermissionListener() {
                        @Override
                        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            // Results for other request codes are ignored and no callback is made
                            // for them. The method still returns true.
                            if (requestCode == 11376) {
                                WritableMap writeResult = Arguments.createMap();
                                writeResult.putString("WIFI_SSID", "");
                                boolean isFinalLocationGranted = false;
                                boolean isCoarseLocaitonGranted = false;
                                // permissions and grantResults are parallel arrays, so index i of
                                // one matches index i of the other.
                                for (int index = 0; index < permissions.length; index++) {
                                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[index])) {
                                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                                            isFinalLocationGranted = true;
                                        }
                                    }
                                    if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[index])) {
                                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                                            isCoarseLocaitonGranted = true;
                                        }
                                    }
                                }
                                // After a request, the SSID is read only when both fine and coarse
                                // location were granted. If only one was granted, the empty string
                                // is returned.
                                if (isFinalLocationGranted && isCoarseLocaitonGranted) {
                                    getSsId(writeResult, activity);
                                }
                                // The early return after the request keeps the final callback
                                // below from firing a second time.
                                callback.invoke(writeResult);
                            }
                            return true;
                        }
                    });
                    return;
                }
            }
        }
        // Reached when the SSID was read directly, when there is no activity, or when permission
        // is missing and cannot be requested.
        callback.invoke(result);
    }

    /**
     * Answers 1 or 0 for the location, notification, bluetooth and battery-optimization scopes.
     * "location.service" instead passes through whatever OpenPageUtils.isOpenLocationSwitch
     * returns. Unknown scopes answer 0.
     */
    @ReactMethod
    @Override
    public void getAuthorizationStatus(String scopeType, Callback callback) {
        // A null scopeType throws at the switch, and the catch answers 0 for it, so the callback
        // still fires once.
        try {
            switch (scopeType) {
                case "location":
                    callback.invoke(OpenPageUtils.locationEnabled(getCurrentActivity()) ? 1 : 0);
                    break;
                case "location.service":
                    callback.invoke(OpenPageUtils.isOpenLocationSwitch(getCurrentActivity()));
                    break;
                case "notification":
                    callback.invoke(OpenPageUtils.notificationsEnabled(getCurrentActivity()) ? 1 : 0);
                    break;
                case "bluetooth":
                    callback.invoke(OpenPageUtils.bluetoothEnabled() ? 1 : 0);
                    break;
                case "ignore.battery.optimization":
                    callback.invoke(OpenPageUtils.isIgnoreBatteryOptimization(getCurrentActivity()) ? 1 : 0);
                    break;
                default:
                    callback.invoke(0);
                    break;
            }
        } catch (Exception e) {
            // Any exception from a status check also yields 0, so JavaScript cannot tell
            // "disabled" from "failed".
            e.printStackTrace();
            callback.invoke(0);
        }
    }

    /**
     * Payload of the red-dot event, with keys "pid" and "visible".
     */
    private WritableMap getResult(String pid, boolean isVisible) {
        WritableMap result = Arguments.createMap();
        result.putString("pid", pid);
        result.putBoolean("visible", isVisible);
        return result;
    }

    /**
     * Reads the stored red-dot status for a user and product under the given preference key. The
     * Boolean is returned unchanged to the callback.
     */
    private Boolean readData(String uid, String pid, String readSetKey) {
        return RedDotVisibleHelper.getCurrentPidRedDotStatus(readSetKey, uid, pid);
    }

    /**
     * Reports whether a product's red dot should show. A non-empty type other than "0" and a
     * missing user both answer false at once. Otherwise the answer comes asynchronously from the
     * recommended-goods query followed by the stored dot status.
     */
    @ReactMethod
    @Override
    public void getRedPointVisibleForProduct(String pid, String type, Callback completion) {
        // Examples: type null, "" or "0" continue; type "1" answers false without any query.
        if (type != null && !type.equals("") && !type.equals("0")) {
            completion.invoke(false);
            return;
        }
        // The user is needed both for the phone country code sent with the query and for the uid
        // that keys the stored dot status.
        User user = getUser();
        if (user == null) {
            completion.invoke(false);
            return;
        }
        String countryCode = user.getPhoneCode();
        // Errors, a null bean and access false all answer false. Only access true reads the stored
        // status for this uid and pid.
        recommendGoodsModel.querySupportRecommendGoods(countryCode, pid, new IThingResultCallback<RecommendGoodsBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                completion.invoke(false);
            }

            @Override
            public void onSuccess(RecommendGoodsBean result) {
                if (result != null) {
                    if (result.getAccess()) {
                        Boolean value = readData(user.getUid(), pid, PreferenceConstants.Companion.getRedDotShow());
                        completion.invoke(value);
                    } else {
                        completion.invoke(false);
                    }
                } else {
                    completion.invoke(false);
                }
            }
        });
    }

    /**
     * Hides the shared progress indicator on the UI thread, with no activity check.
     */
    @ReactMethod
    @Override
    public void hideLoading() {
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.hideLoading();
            }
        });
    }

    /**
     * Shows a progress indicator with an optional "title" (empty when absent), then sets its two
     * alpha values.
     */
    @ReactMethod
    @Override
    public void showLoading(ReadableMap params) {
        // The activity is captured now and checked inside the runnable, but the loading view
        // itself is attached to whatever activity is current when the runnable runs.
        Activity activity = getCurrentActivity();
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (params.hasKey("title")) {
                    ProgressUtil.showLoading(getCurrentActivity(), params.getString("title"));
                } else {
                    ProgressUtil.showLoading(getCurrentActivity(), "");
                }
                // Key "dimAmount" defaults to 0.3 and key "alpha" defaults to 0.6. They are passed
                // to setAlpha in that order.
                float alpha = params.hasKey("dimAmount") ? (float) params.getDouble("dimAmount") : 0.3f;
                float dimAlpha = params.hasKey("alpha") ? (float) params.getDouble("alpha") : 0.6f;
                ProgressUtil.setAlpha(alpha, dimAlpha);
            }
        });
    }

    /**
     * Forwards to the presenter. Nothing happens if no presenter can be built, for example with no
     * current activity.
     */
    @ReactMethod
    @Override
    public void registerReceiver(String filterName) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver(filterName);
    }

    /**
     * Answers the presenter's charging flag. Without a presenter the method returns before
     * invoking the callback, so JavaScript gets no answer.
     */
    @ReactMethod
    @Override
    public void deviceIsCharging(Callback callback) {
        if (getPresenter() == null) {
            return;
        }
        // Registers the battery filter before reading the presenter's info, so the value is read
        // only after registration.
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getInfo().isCharge());
    }

    /**
     * Answers the presenter's battery percentage. As in deviceIsCharging, the callback never fires
     * when no presenter is available.
     */
    @ReactMethod
    @Override
    public void battery(Callback callback) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getInfo().getPercent());
    }

    /**
     * Forwards filter removal to the presenter, and does nothing when there is none.
     */
    @ReactMethod
    @Override
    public void unregisterReceiver(String filterName) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().unregisterReceiver(filterName);
    }

    /**
     * Answers whether the device uses 24-hour time, read through TimeUtil from the application
     * context.
     */
    @ReactMethod
    @Override
    public void is24Hour(Callback callback) {
        callback.invoke(TimeUtil.is24Hour(MicroContext.getApplication()));
    }

    /**
     * Passes the keep flag to the presenter's cpuAlwaysOn, and does nothing when no presenter can
     * be built.
     */
    @ReactMethod
    @Override
    public void screenAlwaysOn(boolean keep) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().cpuAlwaysOn(keep);
    }

    /**
     * Builds the presenter on first use, bound to the activity current at that moment, and reuses
     * it until onHostDestroy clears it. It may return null, so every caller checks the result.
     */
    public TRCTPublicPresenter getPresenter() {
        // All three conditions are required. If any one fails, null is returned and nothing is
        // cached, so a later call tries again.
        if (mPresenter == null && getCurrentActivity() != null && getReactApplicationContext().hasActiveCatalystInstance()) {
            mPresenter = new TRCTPublicPresenter(getCurrentActivity());
        }
        return mPresenter;
    }

    /**
     * Exposes "mobileInfo", "navigationBarHeight" in pixels and the build's DEBUG flag as module
     * constants, computed from the activity current when this runs.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobileInfo", getMobileInfoInner());
        map.put("navigationBarHeight", generateNavigationBarHeight(getCurrentActivity()));
        map.put("isDebug", GlobalConfig.DEBUG);
        return map;
    }

    /**
     * Builds the device and app info map shared by getMobileInfo and getConstants. It starts with
     * the base info, then adds app, OS, locale, region and user fields.
     */
    private Map<String, Object> getMobileInfoInner() {
        Map<String, Object> map = new HashMap<>();

        // Fills location, app version, ttid, temperature unit and icon font map first. Keys put
        // below would overwrite any of these with the same name.
        getMobileBaseInfo(map);

        map.put("appName", getAppName(getCurrentActivity()));
        map.put("appIcon", bitmapToBase64(getAppIcon(getCurrentActivity())));
        map.put("os", "Android");
        map.put("osSystem", Build.VERSION.RELEASE);
        map.put("lang", getLang());
        map.put("ele", "");
        map.put("platform", Build.MODEL);
        map.put("brand", Build.BRAND);
        map.put("countryCode", ThingCommonUtil.getCountryCode(MicroContext.getApplication(), ""));
        // "phoneCode" is left out entirely rather than set to null when no user is signed in.
        User user = getUser();
        if (user != null) {
            map.put("phoneCode", user.getPhoneCode());
        }
        map.put("service", ThingSmartNetWork.getRegion());
        map.put("appRnVersion", RNAPIUtil.getAPPRNVersion());
        map.put("googleMap", ThingSdk.isForeginAccount());

        // "t" comes from TimeStampManager, not System.currentTimeMillis.
        map.put("t", TimeStampManager.instance().getCurrentTimeStamp());
        TimeZone timeZone = TimeZone.getDefault();
        if (timeZone != null) {
            map.put("timezoneId", timeZone.getID());
        }
        return map;
    }

    /**
     * Adds location, app version, ttid, the "celsius" flag and the icon font map to the given map.
     * The map is changed in place and nothing is returned.
     */
    public void getMobileBaseInfo(Map<String, Object> map) {
        LocationBean locationBean = ThingLocationManager.getInstance(MicroContext.getApplication()).getLocation();
        map.put("lat", locationBean.getLat());
        map.put("lon", locationBean.getLon());
        map.put("appVersion", ApplicationUtil.getAppVersionName(MicroContext.getApplication()));
        map.put("ttid", ThingSmartNetWork.getTtid());
        // Primary source for the temperature unit. Any Throwable, not just exceptions, switches to
        // the user's stored setting.
        try {
            map.put("celsius", !TemperatureUtils.isFahrenheit());
        } catch (Throwable e) {
            // In the fallback, tempUnit 2 gives celsius false and any other value gives true. With
            // no user, "celsius" is not set at all.
            User user = getUser();
            if (null != user) {
                map.put("celsius", user.getTempUnit() != 2);
            }
        }

        // Icon font name mapping, falling back to the cached preference value
        AbsIconFontService iconFontService = (AbsIconFontService)
                MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName());
        if (iconFontService != null) {
            map.put("iconfontNameMap", iconFontService.getIconFontMap());
        } else {
            map.put("iconfontNameMap", PreferencesGlobalUtil.getString("fonts_icon_name"));
        }

    }

    /**
     * Normalizes simplified-Chinese tags to "zh". For example, "zh_Hans", "zh_CN" and "zh-cn" all
     * give "zh", an empty or null language also gives "zh", and "en" is returned unchanged.
     */
    private String getLang() {
        String lang = ThingUtil.getLang(MicroContext.getApplication());
        if (TextUtils.isEmpty(lang)) {
            return "zh";
        }
        // The "hans" test is a lower-cased substring match, while the zh_cn and zh-cn tests ignore
        // case and need an exact match.
        if (lang.toLowerCase().contains("hans") || "zh_cn".equalsIgnoreCase(lang) || "zh-cn".equalsIgnoreCase(lang)) {
            return "zh";
        }
        return lang;
    }

    /**
     * Walks plugin, then core manager, then user, and returns null at the first missing link
     * instead of throwing.
     */
    private User getUser() {
        IThingUserAggregationPlugin userPlugin = PluginManager.service(IThingUserAggregationPlugin.class);
        IUser user = userPlugin == null ? null : userPlugin.getUserCoreManager();
        return user == null ? null : user.getUser();
    }

    /**
     * Encodes the app icon as WEBP at quality 90, then as Base64 with the DEFAULT flag, which
     * inserts line breaks. A null bitmap or an IOException gives null.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Compression writes into the in-memory stream. The stream is closed before
                // toByteArray, which still returns the bytes written.
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again on every path. A second close of a ByteArrayOutputStream has
            // no effect.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Resolves the app label from its resource id. A null context returns "", and a failed lookup,
     * such as a label with no resource id, is logged and also returns "".
     */
    private synchronized String getAppName(Context context) {

        if (context == null) {
            return "";
        }
        String appName = "";
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getApplicationInfo();
            int labelRes = applicationInfo.labelRes;
            // getString needs a real resource id. A label given as a literal string has labelRes
            // 0, which throws and leaves appName as "".
            appName = context.getString(labelRes);
        } catch (Exception e) {
            L.e("AppName", "getAppName fail");
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Turns the app icon into a Bitmap. Adaptive icons are drawn onto a new canvas, bitmap
     * drawables are unwrapped, and any failure, including a null context, returns null.
     */
    private synchronized Bitmap getAppIcon(Context ctx) {
        try {
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            Drawable icon = pm.getApplicationIcon(applicationInfo);
            Bitmap bitmap = null;
            // Adaptive icons have no backing bitmap, so the drawable is rendered at its intrinsic
            // size into a new ARGB_8888 bitmap.
            if (icon instanceof AdaptiveIconDrawable) {
                // 获取自适应图标尺寸
                int width = icon.getIntrinsicWidth();
                int height = icon.getIntrinsicHeight();

                 // Drawable 转 Bitmap
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            } else {
                // Any icon that is neither adaptive nor a BitmapDrawable fails this cast, and the
                // catch returns null.
                BitmapDrawable bd = (BitmapDrawable) icon;
                bitmap = bd.getBitmap();
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the system navigation bar height in pixels, but only when the decor view has a child
     * whose resource entry name is "navigationBarBackground". Otherwise, or with a null activity,
     * it returns 0.
     */
    public static int generateNavigationBarHeight(Activity mContext) {
        if (mContext != null) {
            ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
            if (decorView != null) {
                // Scans only direct children of the decor view, and skips any child with no id,
                // since an entry name can be looked up only for a real id.
                for (int i = 0; i < decorView.getChildCount(); i++) {
                    int nId = decorView.getChildAt(i).getId();
                    if (nId != View.NO_ID) {
                        String idName = mContext.getResources().getResourceEntryName(
                                decorView.getChildAt(i).getId());
                        // The first child with this name decides the result. The loop does not
                        // continue past it.
                        if ("navigationBarBackground".equals(idName)) {
                            Resources resources = mContext.getResources();
                            // Reads the platform's own "navigation_bar_height" dimension. A
                            // missing resource gives id 0, and the method then returns 0.
                            int resourceId = resources.getIdentifier("navigation_bar_height",
                                    "dimen", "android");
                            if (resourceId > 0) {
                                return resources.getDimensionPixelSize(resourceId);
                            }
                            return 0;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Writes the SSID into result only when it is non-empty, Wi-Fi is on, and it is not "<unknown
     * ssid>", compared lower-cased. Otherwise result keeps the value it already had.
     */
    private void getSsId(WritableMap result, Activity activity) {
        String ssid = WiFiUtil.getCurrentSSID(activity);
        WifiManager wifiManger = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // "<unknown ssid>" is the placeholder Android reports when the real SSID is not available,
        // so it is treated like no SSID.
        if (!TextUtils.isEmpty(ssid) && WiFiUtil.isWifiOpen(wifiManger) && !ssid.toLowerCase().equals("<unknown ssid>")) {
            result.putString("WIFI_SSID", ssid);
        }
    }

    /**
     * Emits the map to JavaScript listeners of "onRedPointRefreshEvent" through the device event
     * emitter. It is used by onEvent and can also be called directly through the interface.
     */
    @Override
    public void onRedPointRefreshEvent(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onRedPointRefreshEvent", params);
        }
    }

    /**
     * Opens a URL in the in-app H5 container after a domain check on uri's host. The default
     * branch calls H5Service only for http, https or file schemes of uri. If no domain check
     * service is registered, nothing opens.
     */
    private void openH5(String openUrl, Uri uri, Bundle bundle) {
        String scheme = uri.getScheme();
        Boolean isHttpsapi = URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme);
        AbsCheckDomainService absCheckDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
        if (null != absCheckDomainService) {
            // uri may be the inner address of a "thingweb" link, so the check and the scheme test
            // apply to that address, while openUrl is what gets opened.
            int result = absCheckDomainService.checkDomain(uri.getHost());
            switch (result) {
                // Result 1 asks the user first. Confirming opens openUrl with ACTION_VIEW in an
                // external handler, and cancel does nothing.
                case 1:
                    Activity activity = getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Resources resources = activity.getResources();
                    new ThingCommonDialog.Builder(activity)
                            .setTitle(resources.getString(R.string.thing_open_in_the_default_browser_title))
                            .setMessage(resources.getString(R.string.thing_open_in_the_default_browser_tips))
                            .setNegativeButton(resources.getString(R.string.cancel))
                            .setPositiveButton(resources.getString(R.string.thing_alert_confirm), new IThingCommonDialog.OnClickListener() {
                                @Override
                                public void onClick(@Nullable IThingCommonDialog dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(openUrl));
                                    activity.startActivity(intent);
                                }
                            }).create()
                            .show();
                    break;
                // Every result other than 1, including -1 or 0, falls through to the in-app
                // container.
                default:
                    // Other schemes, for example "tel", reach this branch but open nothing.
                    if (isHttpsapi || URL_FILES.equals(scheme)) {
                        H5Service absH5BasicService = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
                        if (absH5BasicService != null) {
                            absH5BasicService.execute(getCurrentActivity(), openUrl, bundle);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Routes a web URL after a domain check on uri's host. Result 1 shows the browser confirm
     * dialog, and every other result, or a missing service, hands originUrl to UrlRouter.
     */
    public void routerWebUrl(String originUrl, Uri uri) {
        AbsCheckDomainService absCheckDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
        if (absCheckDomainService != null) {
            int result = absCheckDomainService.checkDomain(uri.getHost());
            switch (result) {
                // The same confirm dialog as in openH5. Confirming launches originUrl, not uri,
                // with ACTION_VIEW.
                case 1:
                    Activity activity = getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Resources resources = activity.getResources();
                    new ThingCommonDialog.Builder(activity)
                            .setTitle(resources.getString(R.string.thing_open_in_the_default_browser_title))
                            .setMessage(resources.getString(R.string.thing_open_in_the_default_browser_tips))
                            .setNegativeButton(resources.getString(R.string.cancel))
                            .setPositiveButton(resources.getString(R.string.thing_alert_confirm), new IThingCommonDialog.OnClickListener() {
                                @Override
                                public void onClick(@Nullable IThingCommonDialog dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(originUrl));
                                    activity.startActivity(intent);
                                }
                            }).create()
                            .show();
                    break;
                // With no break needed as the last case, any non-1 result routes the original
                // string unchanged.
                default:
                    UrlRouter.execute(getCurrentActivity(), originUrl);
            }
        } else {
            // Without a domain check service, routing goes ahead with no check at all.
            UrlRouter.execute(getCurrentActivity(), originUrl);
        }
    }
}
