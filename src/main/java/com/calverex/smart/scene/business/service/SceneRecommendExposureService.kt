/*
 * Declares, as an abstract MicroService, the hooks for reporting exposures and clicks on scene
 * lists, recommend scenes and construct templates, plus a factory for a SceneListViewExposureApi
 * tied to a LifecycleOwner.
 */
package com.calverex.smart.scene.business.service

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.homepage.exposure.api.ItemViewReporterApi
import com.calverex.smart.scene.business.interfaces.SceneListViewExposureApi

abstract class SceneRecommendExposureService : MicroService() {

    /**
     * The reporter and source default to null, so callers may pass only the RecyclerView,
     * positions and views.
     */
    abstract fun onSceneListExposure(
        rv: RecyclerView,
        exposePosition: List<Int>,
        exposeView: List<View>,
        itemViewReporterApi: ItemViewReporterApi? = null,
        source: String? = null
    )

    abstract fun onSceneConstructTemplateExposure(
        rv: RecyclerView,
        exposePosition: List<Int>,
        exposeView: List<View>,
        itemViewReporterApi: ItemViewReporterApi? = null
    )

    abstract fun onRecommendSceneClickExposure(
        exposePosition: Int,
        exposeView: RecyclerView.ViewHolder?,
        itemViewReporterApi: ItemViewReporterApi? = null,
        source: String? = null
    )

    abstract fun obtainSceneRecommendExposureApi(
        lifecycleOwner: LifecycleOwner
    ): SceneListViewExposureApi
}
