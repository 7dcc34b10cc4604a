package com.calverex.smart.scene.business.dpc

import android.content.Context

/**
 * Kotlin callers cannot reach the sceneClicked overload without a Context, since it is hidden; use
 * the one taking the activity Context. unlikeRecommendScene's Long ID is replaced by the
 * String-based dislikeRecommendScene.
 */
interface ISceneDashboadViewModel {

    /**
     * 初始化清空推荐数据
     * */
    fun emptyDashboardRecommendList()

    /**
     * 清空列表数据重新加载
     * */
    fun refreshManualList()

    /**
     * 加载自动化列表以及推荐列表
     * */
    fun loadDashboardRecommendList()

    /**
     *
     *  推荐模版不喜欢
     *
     * @param recommendId type=1 场景ID，type=2 规则ID
     * */
    @Deprecated("not recommend to use", replaceWith = ReplaceWith("dislikeRecommendScene(recommendId, recommendSource)"))
    fun unlikeRecommendScene(recommendId: Long)

    /**
     *
     *  推荐场景不喜欢
     *
     * @param recommendId 推荐的场景或者模板 ID
     * @param recommendSource 推荐源 类型 smart gather other
     * */
    fun dislikeRecommendScene(recommendId: String, recommendSource: String)

    /**
     * 推荐模板不再显示
     * */
    fun neverShowScene()

    /**
     * 销毁时调用
     * */
    fun onDestroy()

    /**
     * 点击了推荐模板
     * */
    fun sceneClicked(activity: Context, sceneId: String, source: String = "")

    /**
     * 点击了推荐模板
     * */
    @Deprecated("Multi-window mode has poor compatibility, not recommend to use.", replaceWith = ReplaceWith("sceneClicked(activity, sceneId, source)"), level = DeprecationLevel.HIDDEN)
    fun sceneClicked(sceneId: String, source: String = "")


}
