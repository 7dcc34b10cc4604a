/*
 * Collects permissions, callbacks and dialog choices through chained setters, then runs one
 * runtime-permission request for an Activity. startRequest reports success at once if every
 * permission is already held; otherwise permissionHandle decides whether to show a rationale
 * first. The rationale comes from the built-in RationaleBean dialog, a custom PermissionDialog, or
 * a listener hook, and it then hands the request to a PermissionFragment. Results come back
 * through one InnerPermissionCallbacks object that forwards them to the PermissionListener and the
 * origin-result listener. The setters must run before startRequest, because permissionHandle reads
 * the fields when it runs.
 */
package com.calverex.utilscore.thingpermission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.Size;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.utilscore.bean.RationaleBean;
import com.calverex.utilscore.callback.InnerPermissionCallbacks;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;
import com.calverex.utilscore.callback.PermissionDialog;
import com.calverex.utilscore.callback.PermissionListener;
import com.calverex.utilscore.callback.PermissionOriginResultListener;
import com.calverex.utilscore.ui.AppSettingsDialog;
import com.calverex.utilscore.ui.PermissionFragment;
import com.calverex.utilscore.ui.RationaleDialogFragment;
import com.calverex.utilscore.ui.RationaleDialogFragmentCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.time.ThrowHelper;

/**
 *用户权限申请工具类
 */
public class ThingPermission {
    private Activity context;

    /**
     * Created on the first permissionHandle call and reused by later calls on the same instance.
     */
    private PermissionFragment permissionFragment;

    private PermissionDialog permissionDialog;

    private PermissionListener listener;

    private PermissionOriginResultListener originResultListener;

    /**
     * Stays null until addPermissions runs; startRequest and permissionHandle call toArray on it,
     * so calling either first throws NullPointerException.
     */
    private List<String> permissions;

    /**
     * The constructor sets at most one usable manager: the framework fragmentManager is looked up
     * only when this androidx manager is null.
     */
    private FragmentManager fragmentManagerX;

    private android.app.FragmentManager fragmentManager;

    /**
     * Used by startShowRationale whenever no custom Dialog is passed in.
     */
    private RationaleBean basicRationale;

    private RationaleBean settingRationale;

    /**
     * Built once, so later calls reuse it; its methods read the current listener fields, so
     * setters called later still take effect.
     */
    private InnerPermissionCallbacks innerPermissionCallbacks;

    private InnerRationaleCallbacks innerRationaleCallback;

    /**
     * While false, every rationale setter clears both RationaleBeans, and the custom
     * PermissionDialog or listener hooks are used instead.
     */
    private boolean useThingRationale = true;

    /**
     * Only read when useThingRationale is false.
     */
    private boolean useDialogRequest = true;

    private Dialog requestDialog;

    private static final String TAG = "ThingPermission";

    /**
     * 通过fragment初始化
     *
     * @param fragment
     * @return
     */
    public static ThingPermission init(Fragment fragment) {
        // Uses the child fragment manager, so the rationale dialog fragments are added under this
        // fragment.
        return new ThingPermission(fragment.getActivity(), fragment.getChildFragmentManager());
    }

    /**
     * 通过activity初始化
     *
     * @param activity
     * @return
     */
    public static ThingPermission init(FragmentActivity activity) {
        return new ThingPermission(activity, activity.getSupportFragmentManager());
    }

    /**
     * 通过activity初始化
     *
     * @param activity
     * @return
     */
    public static ThingPermission init(Activity activity) {
        if (activity instanceof FragmentActivity) {
            return new ThingPermission(activity, ((FragmentActivity) activity).getSupportFragmentManager());
        }
        // A plain Activity gets no androidx manager, so the constructor falls back to the
        // framework fragment manager.
        return new ThingPermission(activity, null);
    }

    private ThingPermission(Activity context, FragmentManager fragmentManagerX) {
        this.context = context;
        this.fragmentManagerX = fragmentManagerX;
        if(fragmentManagerX == null){
            fragmentManager = context.getFragmentManager();
        }
    }

    /**
     * 设置权限列表
     *
     * @param permissions 权限列表
     * @return ThingPermission
     */
    public ThingPermission addPermissions(String... permissions) {
        // Arrays.asList wraps the varargs array and is then appended through the List overload.
        return addPermissions(Arrays.asList(permissions));
    }

    /**
     * 设置权限列表
     *
     * @param permissions 权限列表
     * @return ThingPermission
     */
    public ThingPermission addPermissions(List<String> permissions) {
        if (this.permissions == null) {
            this.permissions = new ArrayList<>();
        }
        // Appends rather than replaces, and duplicates are kept; adding CAMERA twice gives a list
        // of size 2, which changes the all-granted check in onPermissionsGranted.
        this.permissions.addAll(permissions);
        return this;
    }

    /**
     * 设置权限申请结果回调，{@link PermissionListener#onDenied(List)} {@link PermissionListener#onGranted(List, boolean)}
     *
     * @param listener
     * @return ThingPermission
     */
    public ThingPermission setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置权限申请原生结果回调，处理业务调用需求
     *
     * @param listener
     * @return ThingPermission
     */
    public ThingPermission setPermissionOriginResultListener(PermissionOriginResultListener listener){
        this.originResultListener = listener;
        return this;
    }


    /**
     * 设置权限申请弹窗参数，使用此方法会使默认弹窗变无效，仅支持ThingPermission内部的弹窗。
     *
     * @param rationale
     * @return
     */
    public ThingPermission setRequestRationale(RationaleBean rationale) {
        basicRationale = rationale;
        // The check makes the call order matter: after useThingRationale(false) this bean is
        // dropped at once. If the bean is set first, useThingRationale(false) clears it later.
        if (!useThingRationale) {
            basicRationale = null;
            settingRationale = null;
        }
        return this;
    }

    /**
     * 设置去设置页面的弹窗参数，使用此方法会使默认弹窗变无效，仅支持ThingPermission内部的弹窗。
     *
     * @param rationale
     * @return
     */
    public ThingPermission setNeverAskRationale(RationaleBean rationale) {
        settingRationale = rationale;
        if (!useThingRationale) {
            basicRationale = null;
            settingRationale = null;
        }
        return this;
    }

    /**
     * 设置是否使用thing sdk内置的dialog
     *
     * @param useThingRationale
     * @return
     */
    public ThingPermission useThingRationale(boolean useThingRationale) {
        this.useThingRationale = useThingRationale;
        if (!useThingRationale) {
            basicRationale = null;
            settingRationale = null;
        }
        return this;
    }


    /**
     * 设置使用ThingPermission的权限申请弹窗
     *
     * @param useRequestDialog
     * @return
     */
    public ThingPermission useThingDialogRequest(boolean useRequestDialog) {
        // Only consulted in permissionHandle when useThingRationale is false and a
        // PermissionDialog is set.
        useDialogRequest = useRequestDialog;
        return this;
    }

    /**
     * 设置自定义dialog
     *
     * @param dialog
     * @return
     */
    public ThingPermission setPermissionDialog(PermissionDialog dialog) {
        permissionDialog = dialog;
        return this;
    }

    /**
     * 进行权限申请判断
     */
    @RequiresApi
    public void permissionHandle() {
        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
        }
        // 跳转到应用设置页面
        final InnerRationaleCallbacks innerAskCallback = new InnerRationaleCallbacks() {
            @Override
            public void onRationaleAccepted() {
                // Opens this app's details page in system settings; the result comes back to the
                // activity's onActivityResult with request code 7534.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivityForResult(intent, 7534);
            }

            @Override
            public void onRationaleDenied() {

            }
        };
        if (innerPermissionCallbacks == null) {
            innerPermissionCallbacks = new InnerPermissionCallbacks() {
                @Override
                public void onPermissionPermanentlyDenied(String perm) {
                    // With the built-in rationale, nothing is shown and no listener is called
                    // unless setNeverAskRationale supplied a bean.
                    if (useThingRationale) {
                        if (settingRationale != null) {
                            new AppSettingsDialog.Builder(context)
                                    .setRationaleBean(settingRationale).build().show();
                        }
                    } else {
                        if (permissionDialog != null) {
                            final Dialog dialog = permissionDialog.getNeverAskRationaleDialog(innerAskCallback, perm);
                            // A custom dialog factory may return null, which falls back to the
                            // listener hook, just as a missing PermissionDialog does.
                            if (dialog == null) {
                                if (listener != null) {
                                    listener.shouldShowNeverAskRationale();
                                }
                            } else {
                                startShowRationale(dialog, innerAskCallback);
                            }
                        } else if (listener != null) {
                            listener.shouldShowNeverAskRationale();
                        }
                    }
                }

                @Override
                public void onPermissionsDenied(List<String> perms) {
                    if (listener != null) {
                        listener.onDenied(perms);
                    }
                }

                @Override
                public void onPermissionsGranted(@NonNull List<String> perms) {
                    if (listener != null) {
                        // "all" is a size comparison with the requested list; for example, 2
                        // granted out of 3 requested gives false.
                        boolean all = perms.size() == permissions.size();
                        listener.onGranted(perms, all);
                    }
                }

                @Override
                public void onPermissionsResult(String[] permissions, int[] grantResults) {
                    // Passes the raw arrays through, unchanged, to the optional origin-result
                    // listener.
                    if(originResultListener != null ){
                        originResultListener.onPermissionsResult(permissions, grantResults);
                    }
                }
            };
        }
        //是否需要弹出提示说明
        final boolean shouldShowRationale = shouldShowRationale(permissions.toArray(new String[0]));
        if (innerRationaleCallback == null) {
            innerRationaleCallback = new InnerRationaleCallbacks() {
                @Override
                public void onRationaleAccepted() {
                    L.d(TAG, "onRationaleAccepted: ");
                    // Attach comes before the request, so the fragment is bound to the activity
                    // when the request runs; a denied rationale only detaches it and notifies no
                    // listener.
                    permissionFragment.attachActivity(context);
                    permissionFragment.requestPermission(permissions, innerPermissionCallbacks);
                }

                @Override
                public void onRationaleDenied() {
                    L.d(TAG, "onRationaleDenied: ");
                    permissionFragment.detachActivity(context);
                }
            };
        }
        // A rationale is needed when any listed permission reports one. The built-in path shows
        // the RationaleBean dialog. The custom path shows the PermissionDialog's dialog. Otherwise
        // the listener is told and the request goes ahead at once.
        if (shouldShowRationale) {
            if (useThingRationale) {
                // Passing null makes startShowRationale build the dialog from basicRationale.
                startShowRationale(null, innerRationaleCallback);
            } else {
                if (permissionDialog != null && useDialogRequest) {
                    requestDialog = permissionDialog.getRationaleDialog(innerRationaleCallback);
                    startShowRationale(requestDialog, innerRationaleCallback);
                } else {
                    // The request starts right after the listener hook, without waiting for the
                    // caller to show anything.
                    if (listener != null) {
                        listener.shouldShowRationale();
                    }
                    permissionFragment.attachActivity(context);
                    permissionFragment.requestPermission(permissions, innerPermissionCallbacks);
                }
            }
        } else {
            // No rationale is needed, so the request starts directly.
            permissionFragment.attachActivity(context);
            permissionFragment.requestPermission(permissions, innerPermissionCallbacks);
        }
    }

    /**
     * 展示提示说明dialog
     *
     * @param dialog
     * @param callbacks
     */
    private void startShowRationale(Dialog dialog, InnerRationaleCallbacks callbacks) {
        // The androidx manager takes priority; if neither manager is set, no dialog is shown and
        // neither callback fires.
        if (fragmentManagerX != null) {
            RationaleDialogFragmentCompat compatFragment = dialog != null
                    ? RationaleDialogFragmentCompat.newInstance(dialog, callbacks)
                    : RationaleDialogFragmentCompat.newInstance(basicRationale, callbacks);
            // showAllowingStateLoss lets the dialog be committed even after the activity's state
            // has been saved.
            compatFragment.showAllowingStateLoss(fragmentManagerX, RationaleDialogFragmentCompat.class.getSimpleName());
        } else if(fragmentManager != null) {
            RationaleDialogFragment fragment = dialog != null
                    ? RationaleDialogFragment.newInstance(context, dialog, callbacks)
                    : RationaleDialogFragment.newInstance(context, basicRationale, callbacks);
            fragment.showAllowingStateLoss(fragmentManager, RationaleDialogFragmentCompat.class.getSimpleName());
        }
    }

    /**
     * 开始申请权限
     */
    public void startRequest() {
        // When every permission is already granted, no fragment is created and the listener gets
        // the whole list with all set to true.
        if (hasPermissions(context, permissions.toArray(new String[0]))) {
            if (listener != null) {
                listener.onGranted(permissions, true);
            }
        } else {
            permissionHandle();
        }
    }

    private boolean shouldShowRationale(@NonNull String... perms) {
        // Returns true as soon as any permission needs a rationale; an empty array returns false.
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断此权限是否需要提示说明
     *
     * @param context
     * @param perms
     * @return
     */
    public static boolean shouldShowRationale(@NonNull Context context, @NonNull @Size(min = 1) String... perms) {
        for (String perm : perms) {
            // The context is cast to Activity, so a non-Activity context throws
            // ClassCastException.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the calling context has a set of permissions.
     *
     * @param context the calling context.
     * @param perms   one ore more permissions, such as {@link android.Manifest.permission#CAMERA}.
     * @return true if all permissions are already granted, false if at least one permission is not
     * yet granted.
     * @see android.Manifest.permission
     */
    public static boolean hasPermissions(@NonNull Context context, @Size(min = 1) @NonNull String... perms) {
        // The return is reached only if the helper call returns normally.
        if (null == context) {
            ThrowHelper.throwIllegalArgument("Can't check permissions for null context");
            return false;
        }

        // Any single permission that is not granted returns false; an empty array returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查权限列表状态
     *
     * @param context
     * @param perms
     * @return
     */
    public static Map<String, Boolean> checkPermissionsStatus(@NonNull Context context, @NonNull @Size(min = 1) String... perms) {
        // Keyed by permission name, so a duplicate in perms yields a single entry.
        HashMap<String, Boolean> permissionStatus = new HashMap<>();
        if (null == context) {
            ThrowHelper.throwIllegalArgument("Can't check permissions for null context");
            // For a null context the result is null rather than an empty map, if the helper
            // returns.
            return null;
        }
        for (String perm : perms) {
            int hasPermission = ContextCompat.checkSelfPermission(context, perm);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                permissionStatus.put(perm, false);
            } else {
                permissionStatus.put(perm, true);
            }
        }
        return permissionStatus;
    }
}
