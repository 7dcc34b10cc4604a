package com.calverex.smart.messagepush.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.callback.IThingResultCallback

/** The weather at the bracelet's place, from the cloud. */
class WeatherUtils : Business() {
    fun hasPermission(): Boolean {
        val context = MicroContext.getApplication()
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /** The current weather at the place (its conditions by code, e.g. temp, condition, humidity). */
    fun getCurrentLocationWeather(latitude: String?, longitude: String?, callback: IThingResultCallback<Map<String, Any>>?) {
        val params = ApiParams("thing.m.public.weather.location.get", "1.0")
        params.isSessionRequire = true
        params.putPostData("lat", latitude)
        params.putPostData("lon", longitude)
        asyncRequest(params, object : ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse, bizResult: JSONObject?, apiName: String) {
                callback?.onError(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse, bizResult: JSONObject?, apiName: String) {
                callback?.onSuccess(bizResult ?: JSONObject())
            }
        })
    }
}
