/*
 * Contract for exposure reporting on a scene list: start binds to a RecyclerView with an optional
 * tab position and source, and finish is its counterpart.
 */
package com.calverex.smart.scene.business.interfaces

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.homepage.exposure.api.ItemViewReporterApi

interface SceneListViewExposureApi {

    fun getCurItemViewReportApi(): ItemViewReporterApi?

    fun generateRandomString(length: Int = 10): String

    fun start(tabPos: Int? = null, recyclerView: RecyclerView, source: String? = null)
    fun finish()
}
