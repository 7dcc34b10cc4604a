/*
 * Maps each home in the SDK list to a plain map for Flutter. A null list replies with an empty
 * list, and on error null values fall back to HOME_LIST_FAILED.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import io.flutter.plugin.common.MethodChannel

class GetHomeListCallback(
        plugin: SevenTechTuyaPlugin,
        private val result: MethodChannel.Result,
) : IThingGetHomeListCallback {
        override fun onSuccess(beans: MutableList<HomeBean>?) {
                // A null name or geoName becomes an empty string. dealStatus, managementStatus and
                // backgroundUrl are fixed values (0, false, "") and are not read from the bean.
                result.success(
                        beans.orEmpty().map { home ->
                                mapOf(
                                        "homeId" to home.homeId,
                                        "name" to (home.name ?: ""),
                                        "geoName" to (home.geoName ?: ""),
                                        "latitude" to home.lat,
                                        "longitude" to home.lon,
                                        "role" to home.role,
                                        "dealStatus" to 0,
                                        "managementStatus" to false,
                                        "backgroundUrl" to "",
                                )
                        },
                )
        }

        override fun onError(code: String?, msg: String?) =
                result.error(code ?: "HOME_LIST_FAILED", msg ?: "Failed to get home list", null)
}
