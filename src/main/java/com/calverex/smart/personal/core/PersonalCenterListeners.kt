/*
 * Adapts a typed business listener to the personal center's own listener and forwards success and
 * failure with the same response, result and API name. With a null caller listener, both callbacks
 * do nothing. Because the parameter is `in T`, a listener declared for List or a nullable type can
 * receive the ArrayList or bean that each subclass fixes as T.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.core.bean.IntelResult
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean

/** Hands a PersonalBusiness reply on to the personal center's listener, if it has one. */
internal open class PersonalCenterListener<T>(private val listener: Business.ResultListener<in T>?) :
    Business.ResultListener<T> {

    /**
     * The result is passed on as given, so on failure it may be null.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
        listener?.onFailure(bizResponse, bizResult, apiName)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
        listener?.onSuccess(bizResponse, bizResult, apiName)
    }
}

/**
 * An ArrayList<ThirdIntegrationBean> reply fits the caller's List<ThirdIntegrationBean>? listener.
 */
internal class ThirdIntegrationListener(listener: Business.ResultListener<List<ThirdIntegrationBean>?>?) :
    PersonalCenterListener<ArrayList<ThirdIntegrationBean>>(listener)

internal class IntelligenceListener(listener: Business.ResultListener<List<ThirdIntegrationBean>?>?) :
    PersonalCenterListener<ArrayList<ThirdIntegrationBean>>(listener)

internal class CuratedIntelligenceListener(listener: Business.ResultListener<IntelResult?>?) :
    PersonalCenterListener<IntelResult>(listener)

internal class PersonalConfigListener(listener: Business.ResultListener<String?>?) :
    PersonalCenterListener<String>(listener)
