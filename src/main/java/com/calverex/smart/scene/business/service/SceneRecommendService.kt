/*
 * Declares, on top of MicroService, the abstract contract for scene recommendations: supplying
 * fragments, list adapters and home-page extensions, opening recommendation detail screens, and
 * requesting recommendations for device ids. Every member is abstract, so all behavior comes from
 * a subclass. Several entry points exist in overlapping forms, such as a Long-id and a String-id
 * detail launch and two dashboard adapter factories, with the older forms marked deprecated.
 */
package com.calverex.smart.scene.business.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.ISceneHomePageExt
import com.calverex.smart.scene.business.interfaces.ILoadDataListener
import com.calverex.smart.scene.business.interfaces.IRecommendWithDevicesResult
import com.calverex.smart.scene.business.interfaces.IRecommendWithDevicesV1Result
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.recommend.DeviceRecommendScene
import com.calverex.smart.scene.model.recommend.RecommendPlainScene
import kotlin.ReplaceWith

abstract class SceneRecommendService : MicroService() {
    @Deprecated("Not in using since scene tab optimize")
    abstract fun providerRecommendAutomationFragment(): Fragment

    @Deprecated("Not in using since scene tab optimize")
    abstract fun providerRecommendManualFragment(): Fragment

    /**
     * Unlike the two fragment providers above it, this one carries no deprecation mark.
     */
    abstract fun providerSceneHomeRecommendV2Fragment(): Fragment

    abstract fun getRecommendDeviceCount() : Int

    /**
     * This overload takes a Long id and a nullable RecommendScene, and the next one takes a String
     * id without a scene; neither has default arguments.
     */
    abstract fun launchRecommendDetail(context: Context, recommendId: Long, recommendScene: RecommendScene?, source: String)

    abstract fun launchRecommendDetail(context: Context, recommendId: String, source: String)

    @Deprecated("since v4.4.0")
    abstract fun launchRecommendDetailForResult(resultLauncher: ActivityResultLauncher<Intent>? = null, context: Context, recommendId: Long, source: String, recommendScene: RecommendScene? = null)

    /**
     * Because resultLauncher is the first parameter and defaults to null, a caller who omits it
     * must pass the later arguments by name. An example is launchRecommendDetailForResult(context
     * = ctx, recommendId = id, source = s).
     */
    abstract fun launchRecommendDetailForResult(resultLauncher: ActivityResultLauncher<Intent>? = null, context: Context, recommendId: String?, source: String, recommendScene: RecommendScene? = null)

    @Deprecated(
        message = "Not recommend to use",
        ReplaceWith("deviceRecommendUnifiedRoute(context, recommendSceneData, source)")
    )
    /**
     * This third overload takes an Activity and has no source parameter. Its ReplaceWith points
     * callers to deviceRecommendUnifiedRoute.
     */
    abstract fun launchRecommendDetailForResult(context: Activity, recommendId: String?)

    abstract fun provideSceneHomePageImpl(): ISceneHomePageExt

    /**
     * Unlike provideSceneHomePageImpl, the result is nullable, so callers must handle a missing
     * implementation.
     */
    abstract fun provideSceneHomePageImplV2(): ISceneHomePageExt?

    @Deprecated("It doesn't seem to be in use, because I haven't found a business partner for the time being")
    abstract fun getRecommendDialogActivityName(): String?

    @Deprecated("It doesn't seem to be in use, because I haven't found a business partner for the time being")
    abstract fun getRecommendDialogFragmentName(): String?

    abstract fun onDestroy(activity: Activity?)

    /**
     * The manual and automation adapters below both list RecommendScene items and differ only in
     * name.
     */
    abstract fun providerRecommendManualAdapter(context: Context): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    abstract fun providerRecommendAutomationAdapter(context: Context): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    /**
     * The listener defaults to null, so a caller may load data without being notified.
     */
    abstract fun loadRecommendData(activity: Activity, devId:String, iLoadDataListener: ILoadDataListener? = null)

    /**
     * Both title adapters accept an optional titleSize that defaults to null.
     */
    abstract fun providerManualTitleAdapter(titleSize: Int? = null): ListAdapter<String, RecyclerView.ViewHolder>

    abstract fun providerAutomationTitleAdapter(titleSize: Int? = null): ListAdapter<String, RecyclerView.ViewHolder>

    @Deprecated(message = "There is no need to call it from 5.10.0 onwards, it will be discarded and the call will be invalid.")
    abstract fun matchScene(activity: Activity)

    abstract fun recommendListUnifiedRoute(context: Context, recommendScene: RecommendScene, source: String)

    /**
     * The two dashboard adapter overloads share the context and launcher parameters. They differ
     * only in the callback's shape: two String arguments here, versus a single Long recommendation
     * id in the deprecated form below.
     */
    abstract fun providerDashboardRecommendAdapter(context: Context,
                                                   startForResult: ActivityResultLauncher<Intent>,
                                                   newDislikeRecommend: (String, String) -> Unit): ListAdapter<RecommendScene, RecyclerView.ViewHolder>
    /**
     * Notice: 不建议使用
     */
    @Deprecated("not recommend to use",
        ReplaceWith("providerDashboardRecommendAdapter(context, startForResult, newDislikeRecommend)")
    )
    abstract fun providerDashboardRecommendAdapter(context: Context,
                                                   startForResult: ActivityResultLauncher<Intent>,
                                                   unlikeRecommend: (recommendId: Long) -> Unit): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    /**
     * Only resultLauncher and source have null defaults; context, recommendSceneData and rtId must
     * always be supplied.
     */
    abstract fun deviceRecommendUnifiedRoute(context: Context,
                                             resultLauncher: ActivityResultLauncher<Intent>? = null,
                                             recommendSceneData: DeviceRecommendScene.RecommendSceneData,
                                             rtId: String,
                                             source: String? = null)

    /**
     * The result is returned directly as a nullable DeviceRecommendScene and can also be delivered
     * through the optional callback.
     */
    abstract fun requestRecommendSceneWithDevList(
        devIds: String,
        from: String? = null,
        callback: IRecommendWithDevicesV1Result?
    ): DeviceRecommendScene?

    abstract fun requestRecommendSceneWithDeviceIds(
        devIds: String,
        callback: IRecommendWithDevicesResult?
    ): List<RecommendPlainScene>?

    abstract fun exposeTemplateRecommend(
        recommendScene: RecommendScene,
        sort: Int = 1
    )

}
