/*
 * Picks the data source for the device panel's menu list. When a bundled JSON config yields a
 * non-empty list and the JSON switch is on, the cloud source is used; otherwise the local one is.
 * getMenuList stores the context, chooses the source, hands it the device data and then forwards
 * the callback, so results arrive through the chosen source.
 */
package com.calverex.smart.panel.usecase.panelmore.data

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONReader
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.calverex.smart.panel.usecase.panelmore.data.source.IPanelMoreSource
import com.calverex.smart.panel.usecase.panelmore.data.source.PanelMoreCloudSource
import com.calverex.smart.panel.usecase.panelmore.data.source.PanelMoreLocalSource
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreConfigListService
import com.calverex.smart.uispec.list.bean.IUIItemBean
import java.io.InputStreamReader

open class PanelMoreRepositoryImpl : IPanelMoreRepository {

    private val JSON_FILE = "configList.json"
    private val JSON_LOCATION = "deviceDetail"
    lateinit var mContext: Context
    lateinit var iPanelMoreSource: IPanelMoreSource
    var mJsonConfigList: List<PanelMoreConfigBean>? = null
    var enableJsonConfig: Boolean = true

    override fun getMenuList(
        ctx: Context,
        devId: String,
        panelName: String?,
        panelPosition: String?,
        otaStatus: Int,
        callback: IThingResultCallback<List<IUIItemBean>>?
    ) {
        // Must be set before readJsonConfig runs, since that method opens assets through mContext.
        mContext = ctx
        // readJsonConfig is evaluated first, so the asset is read even when enableJsonConfig is
        // false. Either condition failing selects PanelMoreLocalSource.
        iPanelMoreSource = if (readJsonConfig() && enableJsonConfig) {
            PanelMoreCloudSource(ctx)
        } else {
            PanelMoreLocalSource(ctx)
        }
        // Base data is set before getMenuList so the source builds its list for this device, panel
        // and OTA status.
        iPanelMoreSource.setBaseData(devId, panelName, panelPosition, otaStatus)
        iPanelMoreSource.getMenuList(callback)
    }

    open fun readJsonConfig(): Boolean {
        try {
            val panelMoreConfigListService: PanelMoreConfigListService? =
                MicroServiceManager.getInstance().findServiceByInterface(
                    PanelMoreConfigListService::class.java.name
                )
            // A name supplied by the registered config service wins. A missing service, or a null
            // or empty name, falls back to configList.json.
            val configListJson =
                if (null != panelMoreConfigListService && !panelMoreConfigListService.configListJson.isNullOrEmpty()) {
                    panelMoreConfigListService.configListJson
                } else {
                    JSON_FILE
                }
            val assetManager = mContext.assets
            // The asset is read as UTF-8, and the use blocks close both the stream and the reader
            // even if parsing throws.
            val jsonFile = assetManager.open(configListJson!!).use { inputStream ->
                JSONReader(
                    InputStreamReader(
                        inputStream,
                        "utf-8"
                    )
                ).use { reader -> JSON.parseObject(reader.readString()) }
            }
            // Only the deviceDetail entry of the top-level object is parsed, as an array of
            // PanelMoreConfigBean. For example, an array of two entries returns true and an empty
            // array returns false.
            val jsonConfigList = JSON.parseArray(
                jsonFile.getString(JSON_LOCATION),
                PanelMoreConfigBean::class.java
            )
            return jsonConfigList.size > 0
        } catch (exception: java.lang.Exception){
            return false
        }
    }
}
