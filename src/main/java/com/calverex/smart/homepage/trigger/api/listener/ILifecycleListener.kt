/*
 * Declares one callback for each fragment lifecycle step, each receiving the hosting activity and
 * the fragment. None of the twelve has a default body, so every implementation must provide all of
 * them.
 */
package com.calverex.smart.homepage.trigger.api.listener

import android.app.Activity
import androidx.fragment.app.Fragment

/** Told of each lifecycle step of a home page fragment. */
interface ILifecycleListener {
    fun onFragmentOnCreate(activity: Activity, fragment: Fragment)
    fun onFragmentOnCreateView(activity: Activity, fragment: Fragment)
    fun onFragmentOnViewCreated(activity: Activity, fragment: Fragment)
    fun onFragmentDestroyView(activity: Activity, fragment: Fragment)
    fun onFragmentOnActivityCreated(activity: Activity, fragment: Fragment)
    fun onFragmentOnStart(activity: Activity, fragment: Fragment)
    fun onFragmentOnResume(activity: Activity, fragment: Fragment)
    fun onFragmentOnPause(activity: Activity, fragment: Fragment)
    fun onFragmentOnStop(activity: Activity, fragment: Fragment)
    fun onFragmentOnDestroy(activity: Activity, fragment: Fragment)
    fun onFragmentOnAttach(activity: Activity, fragment: Fragment)
    fun onFragmentOnDetach(activity: Activity, fragment: Fragment)
}
