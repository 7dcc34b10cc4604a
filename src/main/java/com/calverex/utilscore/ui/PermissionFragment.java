/*
 * A headless platform Fragment requests runtime permissions for an Activity and reports the
 * outcome to an InnerPermissionCallbacks. The call order is requestPermission to store the list
 * and listener, then attachActivity to add the fragment. The first onResume issues the request,
 * and onRequestPermissionsResult sorts the results, notifies the listener and removes the
 * fragment. Meanwhile onAttach pins an unspecified screen orientation to the current one, and
 * onDetach releases it.
 */
package com.calverex.utilscore.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.calverex.utilscore.callback.InnerPermissionCallbacks;

import debug.DebugLogger;

import java.util.ArrayList;
import java.util.List;

@RequiresApi
public class PermissionFragment extends Fragment {
    public static final String TAG = "PermissionFragment";
    /**
     * Only results carrying this code reach the listener; results with any other code are not
     * reported, but the fragment is still removed.
     */
    public static final int REQUEST_CODE_PERMISSION = 10086;
    public static final int REQUEST_CODE_SETTING = 10087;
    private InnerPermissionCallbacks mListener;
    /**
     * Set only by attachActivity and used to remove the fragment after results arrive; if it is
     * null, detachActivity does nothing.
     */
    private Activity activity;
    /**
     * Pending request list: requestPermission sets it, and onResume consumes it and sets it to
     * null.
     */
    private List<String> perms;
    /**
     * 锁定屏幕方向时保存请求权限前activity的方向
     */
    private int mScreenOrientation;
    /**
     * First denied permission found by hasPermissionPermanentlyDenied for which no rationale
     * should be shown; it is passed to onPermissionPermanentlyDenied.
     */
    private String currentDenyPerm;

    /**
     * 权限回调
     */
    private void handlePermissionResult(String[] permission, int[] grantResult) {
        // The two arrays are paired by index, so they must have the same length. Example:
        // ["CAMERA","LOCATION"] with [GRANTED, DENIED] gives granted=[CAMERA] and
        // denied=[LOCATION]. The listener then receives onPermissionsResult, onPermissionsGranted
        // and onPermissionsDenied, in that order.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            String perm = permission[i];
            if (grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        // Empty arrays produce only onPermissionsResult, because both lists stay empty.
        if (mListener != null) {
            mListener.onPermissionsResult(permission, grantResult);
            if (!granted.isEmpty()) {
                mListener.onPermissionsGranted(granted);
            }
            if (!denied.isEmpty()) {
                mListener.onPermissionsDenied(denied);
                // Only the first permanently denied permission is reported, even when several
                // qualify.
                if (hasPermissionPermanentlyDenied(denied)) {
                    mListener.onPermissionPermanentlyDenied(currentDenyPerm);
                    detachActivity(activity);
                }
            }
        }

    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        // commitAllowingStateLoss does not throw after the activity has saved its state; onAttach
        // and onResume follow once the transaction runs.
        activity.getFragmentManager().beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    public void detachActivity(Activity activity) {
        if (activity == null) return;
        // Removal drives onDetach and onDestroy, which restore orientation and clear the listener.
        activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @RequiresApi
    public boolean hasPermissionPermanentlyDenied(@NonNull List<String> deniedPermission) {
        for (String deniedPerm : deniedPermission) {
            // Right after a denial, false means the system will not show the request again for
            // this permission.
            if (!shouldShowRequestPermissionRationale(deniedPerm)) {
                DebugLogger.log("hasPermissionPermanentlyDenied: deniedPermission=", deniedPerm, TAG);
                currentDenyPerm = deniedPerm;
                return true;

            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 锁定屏幕方向
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity != null) {
            // Only SCREEN_ORIENTATION_UNSPECIFIED causes a lock, fixed to the current
            // configuration; any explicit orientation the activity already requested is left
            // alone.
            mScreenOrientation = activity.getRequestedOrientation();
            if (mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                int orientation = activity.getResources().getConfiguration().orientation;
                try {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (IllegalStateException e) {
                    // If locking fails, the request still goes ahead without a lock.
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that no callback reaches the listener after the fragment is destroyed.
        mListener = null;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        //解锁屏幕方向
        Activity activity = getActivity();
        if (activity == null) return;
        // Unlocks only in the case where onAttach locked, which keeps the activity's own explicit
        // orientation intact.
        if (mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            handlePermissionResult(permissions, grantResults);
        }
        //保证activity和fragment正确添加和移除(使用Fragment、FragmentManager.beginTransaction().remove/add/replace 添加fragment之后一定要作移除操作)
        detachActivity(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results come back through onRequestPermissionsResult.
        if (perms != null && perms.size() > 0) {
            requestPermissions(perms.toArray(perms.toArray(new String[0])), REQUEST_CODE_PERMISSION);
            // Cleared so that later resumes, such as when the system permission dialog closes, do
            // not request again.
            perms = null;
        }

    }

    public void requestPermission(@NonNull final List<String> perms, final InnerPermissionCallbacks listener) {
        // Only stores the values. The request is sent on the next onResume, so this must be called
        // before the fragment resumes or nothing is requested.
        this.mListener = listener;
        this.perms = perms;

    }

}
