/*
 * Implements every ILifecycleListener fragment callback by writing its own name to the debug log
 * and doing nothing else. Each callback receives the activity and fragment, but neither is used
 * here. The class is open, so a subclass can override only the events it handles and still get
 * logging for the rest.
 */
package com.calverex.smart.homepage.trigger.api.impl

import android.app.Activity
import androidx.fragment.app.Fragment
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.homepage.trigger.api.listener.ILifecycleListener

open class DefaultLifecycleListener : ILifecycleListener {
    /**
     * A subclass override drops this log line unless it calls super.
     */
    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnCreate")
    }

    override fun onFragmentOnCreateView(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnCreateView")
    }

    override fun onFragmentOnViewCreated(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnViewCreated")
    }

    override fun onFragmentDestroyView(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentDestroyView")
    }

    override fun onFragmentOnActivityCreated(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnActivityCreated")
    }

    override fun onFragmentOnStart(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnStart")
    }

    override fun onFragmentOnResume(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnResume")
    }

    override fun onFragmentOnPause(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnPause")
    }

    override fun onFragmentOnStop(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnStop")
    }

    override fun onFragmentOnDestroy(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnDestroy")
    }

    override fun onFragmentOnAttach(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnAttach")
    }

    override fun onFragmentOnDetach(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnDetach")
    }

    companion object {
        /**
         * Shared by every instance and subclass, because it lives in the companion object.
         */
        private var TAG = "DefaultLifecycleListener"
    }
}
