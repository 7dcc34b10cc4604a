/*
 * Declares the abstract scene-home contract on MicroService: host code gets scene fragments and
 * dashboard helpers from it, reports tab entry and exit to it, and routes scene taps, menus and
 * detail screens through it.
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.dpc.ISceneDashboadViewModel
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager

abstract class SceneHomeService : MicroService() {

  abstract fun updateFragment(fragment: Fragment?)

  abstract fun onTabLeave()

  abstract fun onTabEnter()

  abstract fun initSceneBusiness(activity: FragmentActivity)

  abstract fun clearCurEditScene(context: Context)

  /**
   * The fragment is nullable, so callers must handle an implementation that supplies none.
   */
  abstract fun providerSceneHomeFragment(): Fragment?

  @Deprecated(
    message = "unused",
    replaceWith = ReplaceWith(expression = "replace by dpc")
  )
  /**
   * This is marked unused, as is refreshDashboardRecommend, and both point to dpc, the package of
   * the dashboard types returned by providerSceneDashboardManager and
   * providerSceneDashboardViewModel.
   */
  abstract fun providerSceneDashboardFragment(): Fragment?

  abstract fun showDropdownMenu(
    activity: FragmentActivity,
    sceneId: String,
    hasTimer: Boolean,
    anchorView: View,
    yOff: Int = 0
  )

  abstract fun clickScene(activity: FragmentActivity, sceneId: String, source: String)

  /**
   * Here source defaults to an empty string, while clickScene requires one.
   */
  abstract fun validateExecuteData(activity: FragmentActivity, sceneId: String, source: String = "")

  abstract fun launchSceneDetail(activity: FragmentActivity, sceneId: String)

  abstract fun launchDeviceScenesActivity(
    context: Context,
    deviceId: String?,
    groupId: String?
  )

  /**
   * Both dashboard providers may return null.
   */
  abstract fun providerSceneDashboardManager(): ISceneDashboardViewManager?

  abstract fun providerSceneDashboardViewModel(
    mFragment: Fragment,
    mContext: Context,
  ): ISceneDashboadViewModel?

  @Deprecated(
    message = "unused",
    replaceWith = ReplaceWith(expression = "replace by dpc")
  )
  abstract fun refreshDashboardRecommend()
}
