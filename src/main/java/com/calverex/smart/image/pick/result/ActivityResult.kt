/*
 * Routes permission requests and activity launches through an invisible fragment attached to the
 * calling activity, so that results arrive in callbacks instead of the activity's own overrides.
 * init builds a support-library fragment for a FragmentActivity and a platform fragment for any
 * other Activity, and each instance holds only one of the two. The public methods branch again on
 * the context they receive and forward to whichever fragment was set. That fragment stores the
 * callback under its request code and calls it when the result comes back.
 */
package com.calverex.smart.image.pick.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.appmetrica.analytics.impl.RuntimeThrowHelper

class ActivityResult {

    /**
     * Set only by the Activity constructor, so it stays null for instances built from a
     * FragmentActivity, and resultFragmentX is the reverse.
     */
    private var resultFragment: ActivityResultFragment? = null
    private var resultFragmentX: ActivityResultFragmentX? = null

    private constructor(activity: Activity) {
        resultFragment = getActivityResultFragment(activity)
    }

    /**
     * Kotlin picks this overload whenever the argument's static type is FragmentActivity, which
     * init ensures through its smart cast.
     */
    private constructor(activity: FragmentActivity) {
        resultFragmentX = getActivityResultFragmentX(activity)
    }

    private fun findActivityResultFragment(activity: Activity): ActivityResultFragment? {
        return activity.fragmentManager.findFragmentByTag(TAG) as ActivityResultFragment?
    }

    private fun findActivityResultFragmentX(activity: FragmentActivity): ActivityResultFragmentX? {
        return activity.supportFragmentManager.findFragmentByTag(TAG) as ActivityResultFragmentX?
    }

    /**
     * Reuses a fragment already added under TAG, so repeated init calls on one activity share the
     * same fragment and its pending callbacks. Otherwise it adds a new fragment.
     */
    private fun getActivityResultFragment(activity: Activity): ActivityResultFragment {
        var fragment: ActivityResultFragment? = findActivityResultFragment(activity)
        if (fragment == null) {
            fragment = ActivityResultFragment()
            val manager = activity.fragmentManager
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
            // Runs the add at once, so the fragment is attached before any request is forwarded
            // and a later findFragmentByTag finds it.
            manager.executePendingTransactions()
        }
        return fragment
    }

    private fun getActivityResultFragmentX(activity: FragmentActivity): ActivityResultFragmentX {
        var fragment: ActivityResultFragmentX? = findActivityResultFragmentX(activity)
        if (fragment == null) {
            fragment = ActivityResultFragmentX()
            val manager = activity.supportFragmentManager
            val beginTransaction = manager.beginTransaction()
            beginTransaction.add(fragment, TAG)
            // As in the platform path, commitAllowingStateLoss does not throw if the activity
            // state is already saved.
            beginTransaction.commitAllowingStateLoss()
            manager.executePendingTransactions()
        }
        return fragment
    }

    fun requestPermissions(
        context: Context,
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener
    ) {
        // The branch follows this call's context, not the one given to init. If the two differ in
        // kind, the matching field is null and nothing is requested.
        if (context is FragmentActivity) {
            if (resultFragmentX != null) {
                resultFragmentX?.requestPermissions(permissions, requestCode, listener)
            }
        } else {
            if (resultFragment != null) {
                resultFragment?.requestPermissions(permissions, requestCode, listener)
            }
        }
    }

    /**
     * Launches without registering a callback, so the fragment has no entry for any result this
     * produces.
     */
    fun startActivity(context: Context, intent: Intent) {
        if (context is FragmentActivity) {
            if (resultFragmentX != null) {
                resultFragmentX?.startActivity(intent)
            }
        } else {
            if (resultFragment != null) {
                resultFragment?.startActivity(intent)
            }
        }
    }

    /**
     * 启动页面并接收返回结果
     *
     * @param context 发起请求的页面
     * @param intent  传入发送意图
     * @param requestCode 请求码
     * @param callback 用于接收返回的结果
     */
    fun startActivityForResult(
        context: Context, intent: Intent, requestCode: Int, callback: Callback
    ) {
        if (context is FragmentActivity) {
            if (resultFragmentX != null) {
                resultFragmentX?.startActivityForResult(intent, requestCode, callback)
            }
        } else {
            if (resultFragment != null) {
                resultFragment?.startActivityForResult(intent, requestCode, callback)
            }
        }

    }

    companion object {
        private const val TAG = "ActivityResult"
        /**
         * FragmentActivity is checked first because it is itself an Activity. For any other
         * context, a message is passed to RuntimeThrowHelper.throwRuntime, and null is returned if
         * that call returns.
         */
        fun init(context: Context): ActivityResult? {
            return if (context is FragmentActivity) {
                ActivityResult(context)
            } else if (context is Activity) {
                ActivityResult(context)
            } else {
                RuntimeThrowHelper.throwRuntime("support fragmentActivity or activity")
                null
            }
        }

        interface Callback {
            fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        }

        interface PermissionListener {
            /**
             * 权限申请结果回调
             *
             * @param requestCode
             * 对应权限申请的请求Code
             * @param permissions
             * 申请的权限列表
             * @param grantResults
             * 权限申请的结果，[android.content.pm.PackageManager.PERMISSION_GRANTED]或
             * [android.content.pm.PackageManager.PERMISSION_DENIED]
             */
            fun onRequestPermissionsResult(
                requestCode: Int, permissions: Array<String>, grantResults: IntArray?
            ): Boolean
        }
    }
}
