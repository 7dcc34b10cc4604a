/*
 * Forwards scene-condition queries (all conditions, extended conditions, and city lookups by ID,
 * by coordinate or by country) to a single SceneBusiness instance and adapts its
 * Business.ResultListener replies to the caller's IResultCallback. Each request method builds an
 * anonymous listener that either calls onSuccess with the business result unchanged or calls
 * onError with the response's error code and message, so nothing is transformed or cached here.
 * The callback is optional: when it is null the request is still sent and its outcome is dropped.
 * reportPermissionAndLatlon is the only call with no reply path at all.
 */
package com.calverex.smart.scene.lib.service.condition

import android.annotation.SuppressLint
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IConditionService
import com.calverex.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.condition.ConditionItemList
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.ext.ExtendItem

@SuppressLint("ThingCheckDestroy")
object ConditionService : IConditionService {

    /**
     * Created once with the singleton and reused by every request below; it is a separate instance
     * from the one DeviceService holds.
     */
    private val conditionBusiness = SceneBusiness()

    override fun getConditionAll(
        relationId: Long,
        showFahrenheit: Boolean,
        windSpeedUnit: String?,
        callback: IResultCallback<ConditionItemList>?
    ) {
        conditionBusiness.getConditionAll(
            relationId,
            showFahrenheit,
            windSpeedUnit,
            object : Business.ResultListener<ConditionItemList> {
                // Any partial bizResult is discarded on failure, and if bizResponse is null both
                // the error code and the message reach the caller as null.
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: ConditionItemList?, apiName: String?) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ConditionItemList?, apiName: String?) {
                    callback?.onSuccess(bizResult)
                }
            }
        )
    }

    override fun getExtendConditions(relationId: Long, callback: IResultCallback<ArrayList<ExtendItem>>?) {
        conditionBusiness.getExtendConditions(relationId, object : Business.ResultListener<ArrayList<ExtendItem>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ExtendItem>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ExtendItem>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Calls the same-named getExtendConditions as the method above, but the overload that also
     * takes appVersion. The two methods differ only in what is sent, not in how the reply is
     * delivered.
     */
    override fun getExtendConditionsV2(
        relationId: Long,
        appVersion: String,
        callback: IResultCallback<ArrayList<ExtendItem>>?
    ) {
        conditionBusiness.getExtendConditions(
            relationId,
            appVersion,
            object : Business.ResultListener<ArrayList<ExtendItem>> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ExtendItem>?, apiName: String?) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ExtendItem>?, apiName: String?) {
                    callback?.onSuccess(bizResult)
                }
            }
        )
    }

    override fun getLocalByCityId(cityId: Long, callback: IResultCallback<LocationCity>?) {
        conditionBusiness.getLocalByCityId(cityId, object : Business.ResultListener<LocationCity> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: LocationCity?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: LocationCity?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun getLocalByCoordinate(lon: String, lat: String, callback: IResultCallback<LocationCity>?) {
        conditionBusiness.getLocalByCoordinate(lon, lat, object : Business.ResultListener<LocationCity> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: LocationCity?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: LocationCity?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun getLocalCityAll(
        countryCode: String,
        callback: IResultCallback<List<LocationCity>>?
    ) {
        // The business layer replies with an ArrayList, and that same instance is handed on as the
        // List the interface declares.
        conditionBusiness.getLocalCityAll(countryCode, object : Business.ResultListener<ArrayList<LocationCity>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<LocationCity>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<LocationCity>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Fire-and-forget: no listener is passed, so the caller learns nothing about success or
     * failure. lon and lat are nullable and are forwarded as given.
     */
    override fun reportPermissionAndLatlon(hasPositionPermission: Boolean, lon: String?, lat: String?) {
        conditionBusiness.reportPermissionAndLatlon(hasPositionPermission, lon, lat)
    }

    /**
     * Releases nothing; conditionBusiness is kept for the whole life of the object.
     */
    override fun onDestroy() {

    }
}
