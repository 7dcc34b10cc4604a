/*
 * Exposes the country-selection API as a singleton. Each method passes its arguments and result
 * unchanged to a CountrySelectService, which MicroServiceManager finds by the service's interface
 * name. Every method reaches the service through getService, so the lookup runs on the first call
 * to any of them and its result is kept for the life of the object. The found service is cast with
 * a plain cast, so a lookup that yields null or another type throws on that first call, not when
 * the object is created.
 */
package com.calverex.smart.country.select.api.manager

import android.content.Context
import com.calverex.smart.android.base.bean.CountryBean
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.country.select.api.bean.CountryData
import com.calverex.smart.country.select.api.bean.CountrySelectParams
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.country.select.api.service.ICountrySelectService

object ThingCountrySelectManager : ICountrySelectService {

    /**
     * Kotlin's default lazy mode is synchronized, so threads that make the first call at the same
     * time still run the lookup once and share one instance.
     */
    private val impl: Lazy<CountrySelectService> = lazy {
        MicroServiceManager.getInstance().findServiceByInterface(
            CountrySelectService::class.java.name
        ) as CountrySelectService
    }

    override fun getConfigCountry(context: Context?): String {
        return getService().getConfigCountry(context)
    }

    override fun getCountryBeans(): ArrayList<CountryBean> {
        return getService().getCountryBeans()
    }

    override fun getCountryConfig(context: Context?): String {
        return getService().getCountryConfig(context)
    }

    override fun getCountryData(context: Context?): CountryData {
        return getService().getCountryData(context)
    }

    override fun getCountryDefault(context: Context?): String {
        return getService().getCountryDefault(context)
    }

    override fun getCountryKey(context: Context?): String {
        return getService().getCountryKey(context)
    }

    override fun getCountryName(countryCode: String?): String {
        return getService().getCountryName(countryCode)
    }

    override fun getCountryNum(key: String?): String {
        return getService().getCountryNum(key)
    }

    override fun getCountryTitle(key: String?): String {
        return getService().getCountryTitle(key)
    }

    override fun getRegisterCountryData(context: Context?): CountryData {
        return getService().getRegisterCountryData(context)
    }

    /**
     * The four gotoCountryListPage overloads differ only in the optional filter flag, register
     * flag or params object. Each passes its arguments to the overload of the same shape on the
     * service.
     */
    override fun gotoCountryListPage(
        context: Context?,
        countryCode: String?,
        callback: IGotoCountryListCallback?
    ) {
        getService().gotoCountryListPage(context, countryCode, callback)
    }

    override fun gotoCountryListPage(
        context: Context?,
        needFilter: Boolean,
        countryCode: String?,
        callback: IGotoCountryListCallback?
    ) {
        getService().gotoCountryListPage(context, needFilter, countryCode, callback)
    }

    override fun gotoCountryListPage(
        context: Context?,
        countryCode: String?,
        isRegister: Boolean,
        callback: IGotoCountryListCallback?
    ) {
        getService().gotoCountryListPage(context, countryCode, isRegister, callback)
    }

    /**
     * Params and callback may be null, and they are forwarded as null. How null is treated is up
     * to the service.
     */
    override fun gotoCountryListPage(
        context: Context?,
        params: CountrySelectParams?,
        callback: IGotoCountryListCallback?
    ) {
        getService().gotoCountryListPage(context, params, callback)
    }

    override fun isChina(context: Context?): Boolean {
        return getService().isChina(context)
    }

    /**
     * The callback is passed through unchanged. Any result comes from the service through this
     * callback, not as a return value.
     */
    override fun registerSignupDefaultCountryData(callback: IGotoCountryListCallback?) {
        getService().registerSignupDefaultCountryData(callback)
    }

    override fun setCountryCodeShow(show: Boolean) {
        getService().setCountryCodeShow(show)
    }

    /**
     * Reading impl.value triggers the lookup on first use and returns the cached instance on every
     * later call.
     */
    private fun getService(): CountrySelectService {
        return impl.value
    }
}
