/*
 * Maps mini-app permission scopes to Android runtime permissions and reports whether they are
 * held, asking the system for them when authorize needs to. Held permissions are checked by a
 * chain of version-based checkers. Missing ones are requested with ActivityCompat, and the
 * callbacks are parked under a generated request code until onRequestPermissionsResult brings the
 * grant results for that code. authorizeStatus does the same lookups without prompting, and
 * getSetting reuses it to fill a scope-to-boolean map. Policy consent calls are passed on to the
 * AuthorizePolicyManager singleton.
 */
package com.calverex.smart.plugin.tuniauthorizemanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPermissionService;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ITUNIPermissionCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizeBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.CallbackBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.SettingBean;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.AbsPermissionChain;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android10AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android12AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android13AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android6AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.AndroidDefaultCheckPermission;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the permission-result receiver, so requests it starts can be matched back to their
 * callbacks.
 */
public class TUNIAuthorizeManager extends ThingBaseUniPlugin implements ITUNIAuthorizeManagerSpec, ITUNIPermissionCallback {

    /**
     * Pending requests keyed by request code; an entry lives until a result with that code
     * arrives, so a request whose result never comes stays here.
     */
    private SparseArray<CallbackBean> callbacks = new SparseArray<>(2);

    public TUNIAuthorizeManager(TUNIContext mTUNIContext) {
        super(mTUNIContext);
    }

    /**
     * Returns null for an unknown scope, which callers report as undefined, and an empty array
     * when the scope needs no runtime permission, which callers treat as granted.
     */
    @Nullable
    private String[] getPermissions(String scope) {
        String[] permissions = null;
        switch (scope) {
            case "scope.record":
                permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO
                };
                break;
            // Coarse location only; the precise scope adds fine location on top of it.
            case "scope.userLocation":
                permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                };
                break;
            case "scope.userPreciseLocation":
                permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                break;
            // Background location is asked alone, without the foreground location permissions.
            case "scope.userLocationBackground":
                permissions = new String[]{
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                };
                break;
            case "scope.camera":
                permissions = new String[]{
                        Manifest.permission.CAMERA
                };
                break;
            // All three Bluetooth permissions must be held for the scope to count as granted.
            case "scope.bluetooth":
                permissions = new String[]{
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                };
                break;
            case "scope.writePhotosAlbum":
                // Below API 33 (TIRAMISU), saving to the album needs WRITE_EXTERNAL_STORAGE; from
                // 33 on, the empty array makes the scope succeed without a prompt.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                } else {
                    permissions = new String[]{};
                }
                break;
            default:
                break;
        }
        return permissions;
    }

    /**
     * Checks run in order: activity, userInfo, unknown scope, empty permission list, already held.
     * Only if none of them settles the call is the system prompt shown, and its outcome reaches
     * the callbacks later.
     */
    @Override
    public void authorize(AuthorizeBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // scope.userInfo maps to no runtime permission and is granted here unconditionally.
        if (TextUtils.equals(bean.scope, "scope.userInfo")) {
            TUNIResultUtil.success(success);
            return;
        }
        String[] permissions = getPermissions(bean.scope);
        if (permissions == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR);
            return;
        }
        if (permissions.length == 0) {
            TUNIResultUtil.success(success);
            return;
        }
        if (checkHasAllPermission(activity, permissions)) {
            TUNIResultUtil.success(success);
            return;
        }
        // The code is the key under which the callbacks wait for onRequestPermissionsResult.
        int requestCode = RequestCodeGenerator.generateRequestCode();
        CallbackBean callback = new CallbackBean();
        callback.fail = fail;
        callback.success = success;
        callbacks.put(requestCode, callback);
        // Returns at once; neither callback fires until the result for requestCode is delivered.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void authorizePolicy(@NonNull AuthorizePolicyReqBean bean, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Delegates to the shared singleton, so state such as the request flag is common to every
        // plugin instance.
        AuthorizePolicyManager.getInstance().authorizePolicy(bean, success, fail);
    }

    @Override
    public void authorizePolicyStatus(@NonNull AuthorizePolicyStatusReqBean bean, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyStatusRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same delegation; the result may come from cache before a server call, or instead of one.
        AuthorizePolicyManager.getInstance().authorizePolicyStatus(bean, success, fail);
    }

    @Override
    // check whether the app already holds the permissions of the scope, without requesting them
    public void authorizeStatus(AuthorizeBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        if (TextUtils.equals(bean.scope, "scope.userInfo")) {
            TUNIResultUtil.success(success);
            return;
        }
        String[] permissions = getPermissions(bean.scope);
        if (permissions == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR);
            return;
        }
        if (permissions.length == 0) {
            TUNIResultUtil.success(success);
            return;
        }
        if (checkHasAllPermission(activity, permissions)) {
            TUNIResultUtil.success(success);
            return;
        }
        // Unlike authorize, a missing permission ends here with an error instead of a prompt;
        // getAuthorizeStatus relies on this error to mark a scope false.
        TUNIResultUtil.error(fail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
    }

    @Override
    public void getSetting(ITUNIChannelCallback<ThingPluginResult<SettingBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // scope.userInfo is true only when the mini-app permission service exists and reports
        // state 0. Beyond that, only the location and album scopes are probed. Without an activity
        // only fail is sent; otherwise success is always sent, even if a probe already reported to fail.
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // Filled with one entry per scope; a scope whose probe ends in an undefined-scope error or
        // a JSON parse failure gets no entry.
        HashMap<String, Boolean> mapStatus = new HashMap<>();
        AbsMiniAppPermissionService service = (AbsMiniAppPermissionService) MicroContext.findServiceByInterface(AbsMiniAppPermissionService.class.getName());
        if (service != null) {
            context.getAppId();
            mapStatus.put("scope.userInfo", service.getPermissionState() == 0);
        } else {
            mapStatus.put("scope.userInfo", false);
        }
        // Each probe writes into mapStatus through its callbacks, and settingBean is given the
        // same map object.
        getAuthorizeStatus("scope.userLocation", mapStatus, fail);
        getAuthorizeStatus("scope.writePhotosAlbum", mapStatus, fail);
        SettingBean settingBean = new SettingBean();
        settingBean.authSetting = mapStatus;
        TUNIResultUtil.success(success, settingBean);
    }

    /**
     * Wraps authorizeStatus with callbacks that write into mapStatus instead of answering the
     * caller; only unexpected errors reach fail.
     */
    private void getAuthorizeStatus(String scope, Map<String, Boolean> mapStatus, ITUNIChannelCallback<ThingPluginResult> fail) {
        AuthorizeBean authorizeBean = new AuthorizeBean();
        authorizeBean.scope = scope;
        // mark the scope as authorized
        ITUNIChannelCallback<ThingPluginResult> success = data -> mapStatus.put(scope, true);
        // 9004 is reported when the permission is missing, any other error is reported as an undefined scope
        ITUNIChannelCallback<ThingPluginResult> successOuter = data -> {
            try {
                // The error payload is parsed as JSON; if it lacks errorCode, the JSONException is
                // printed and the scope gets no entry.
                if (new JSONObject(data).getInt("errorCode") == 9004) {
                    mapStatus.put(scope, false);
                    return;
                }
                // In this case the scope is left out of the map while fail receives an
                // undefined-scope error.
                TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        // successOuter is passed as the fail callback of authorizeStatus.
        authorizeStatus(authorizeBean, success, successOuter);
    }

    /**
     * Builds a fresh chain on each call, linked from the API 33 threshold down through 31, 29 and
     * 23 to the default, and hands the running SDK_INT to the head; which link decides is left to
     * the checker classes.
     */
    private boolean checkHasAllPermission(@NonNull Activity activity, @NonNull String[] permissions) {
        AbsPermissionChain android13AboveCheckPermission = new Android13AboveCheckPermission(Build.VERSION_CODES.TIRAMISU);
        AbsPermissionChain android12AboveCheckPermission = new Android12AboveCheckPermission(Build.VERSION_CODES.S);
        AbsPermissionChain android10AboveCheckPermission = new Android10AboveCheckPermission(Build.VERSION_CODES.Q);
        AbsPermissionChain android6AboveCheckPermission = new Android6AboveCheckPermission(Build.VERSION_CODES.M);
        AndroidDefaultCheckPermission androidDefaultCheckPermission = new AndroidDefaultCheckPermission(Build.VERSION_CODES.KITKAT);
        android13AboveCheckPermission.setNextChain(android12AboveCheckPermission);
        android12AboveCheckPermission.setNextChain(android10AboveCheckPermission);
        android10AboveCheckPermission.setNextChain(android6AboveCheckPermission);
        android6AboveCheckPermission.setNextChain(androidDefaultCheckPermission);
        return android13AboveCheckPermission.check(Build.VERSION.SDK_INT, activity, permissions);
    }

    /**
     * Example: {GRANTED, DENIED} gives false; an empty array, as Android delivers when a request
     * is interrupted, also gives false.
     */
    private boolean checkHasAllPermission(int[] grantResults) {
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Codes with no stored entry are ignored; the entry is deleted after its callback runs, so
     * each pending request is answered once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CallbackBean callbackBean = callbacks.get(requestCode);
        if (callbackBean != null) {
            if (checkHasAllPermission(grantResults)) {
                TUNIResultUtil.success(callbackBean.success);
            } else {
                TUNIResultUtil.error(callbackBean.fail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            }
            callbacks.delete(requestCode);
        }
    }
}
