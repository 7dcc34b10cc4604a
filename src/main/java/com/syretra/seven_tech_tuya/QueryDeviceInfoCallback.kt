/*
 * Turns a product-info lookup into a map for a Flutter call. Unlike the other callbacks here, both
 * outcomes are posted through the plugin's mainHandler, so the result is delivered on that
 * handler's thread rather than on the thread that invoked the callback.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean
import com.calverex.smart.sdk.api.IThingDataCallback

import io.flutter.plugin.common.MethodChannel

class QueryDeviceInfoCallback : IThingDataCallback<ConfigProductInfoBean> {
    val productId: String
    val plugin: SevenTechTuyaPlugin
    val result: MethodChannel.Result

    constructor(productId: String, plugin: SevenTechTuyaPlugin, result: MethodChannel.Result) {
        this.productId = productId
        this.plugin = plugin
        this.result = result
    }

    override fun onSuccess(bean: ConfigProductInfoBean) {
        // A null name or icon becomes an empty string, and a null productId falls back to the ID
        // that was queried. category and categoryCode are read through
        // plugin.readFirstNonBlankString by getter name, and the Boolean and level fields are
        // passed as they are.
        val info = mapOf(
            "name" to (bean.name ?: ""),
            "icon" to (bean.icon ?: ""),
            "productId" to (bean.productId ?: productId),
            "category" to plugin.readFirstNonBlankString(bean, "getCategory"),
            "categoryCode" to plugin.readFirstNonBlankString(bean, "getCategoryCode"),
            "support5G" to bean.support5G,
            "supportPlugPlay" to bean.supportPlugPlay,
            "bindLevel" to bean.bindLevel,
            "appExcluded" to bean.appExcluded,
            "whetherHasAuth" to bean.whetherHasAuth,
            "supportProductReplace" to bean.isSupportProductReplace,
        )
        plugin.mainHandler.post {
            result.success(info)
        }
    }

    override fun onError(errorCode: String, errorMessage: String) {
        plugin.mainHandler.post {
            result.error(errorCode, errorMessage, null)
        }
    }
}
