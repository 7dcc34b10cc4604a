/*
 * Implements the country service over CountryUtils. Every lookup re-reads the full country list
 * and matches either the ISO key (abbr) or the calling code, and a miss becomes empty strings
 * rather than null. The companion's name and data are shared with CountryListActivity, so the page
 * and the service render countries the same way. Opening the page sends the chosen code and the
 * showCode setting as intent extras, and the callback through CountryListActivity's companion
 * field.
 */
package com.calverex.smart.country.select.service

import android.content.Context
import android.content.Intent
import com.calverex.smart.android.base.bean.CountryBean
import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.country.select.CountryListActivity
import com.calverex.smart.country.select.api.bean.CountryData
import com.calverex.smart.country.select.api.bean.CountrySelectParams
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.thingmodule_annotation.ThingService
import com.calverex.stencil.utils.CountryUtils

/**
 * The country list (every region with a calling code) and its page. The phone's own country is
 * the default; phone numbers are offered for every calling code of the list.
 */
@ThingService("com.calverex.smart.country.select.api.service.CountrySelectService")
class CountrySelectServiceImpl : CountrySelectService() {
    /**
     * Read when a page is opened, so setCountryCodeShow affects only pages opened afterwards.
     */
    private var showCode = true

    override fun getCountryBeans(): ArrayList<CountryBean> = CountryUtils.getCountriesData(MicroContext.getApplication())

    override fun getConfigCountry(context: Context?): String = getCountryDefault(context)

    /**
     * Duplicate codes collapse in order of first appearance: codes 86, 1, 1 give "86,1".
     */
    override fun getCountryConfig(context: Context?): String = getCountryBeans().map { it.code }.distinct().joinToString(",")

    override fun getCountryData(context: Context?): CountryData = data(getCountryBeans().firstOrNull { it.abbr == getCountryKey(context) })

    override fun getCountryDefault(context: Context?): String = CountryUtils.getCountryNumberCode(context)

    override fun getCountryKey(context: Context?): String = CountryUtils.getCountryKey(context)

    override fun getCountryName(countryCode: String?): String = name(getCountryBeans().firstOrNull { it.code == countryCode })

    /**
     * Returns an empty string when no country has that key.
     */
    override fun getCountryNum(key: String?): String = getCountryBeans().firstOrNull { it.abbr == key }?.code.orEmpty()

    override fun getCountryTitle(key: String?): String = name(getCountryBeans().firstOrNull { it.abbr == key })

    override fun getRegisterCountryData(context: Context?): CountryData = getCountryData(context)

    /**
     * The three shorter overloads build CountrySelectParams from the arguments they have and
     * delegate to the params form.
     */
    override fun gotoCountryListPage(context: Context?, countryCode: String?, callback: IGotoCountryListCallback?) =
        gotoCountryListPage(context, CountrySelectParams(countryCode), callback)

    override fun gotoCountryListPage(context: Context?, needFilter: Boolean, countryCode: String?, callback: IGotoCountryListCallback?) =
        gotoCountryListPage(context, CountrySelectParams(countryCode, needFilter), callback)

    override fun gotoCountryListPage(context: Context?, countryCode: String?, isRegister: Boolean, callback: IGotoCountryListCallback?) =
        gotoCountryListPage(context, CountrySelectParams(countryCode, isRegister = isRegister), callback)

    /** Opens the list with the given country marked; the country picked there goes to the callback. */
    override fun gotoCountryListPage(context: Context?, params: CountrySelectParams?, callback: IGotoCountryListCallback?) {
        // A null context falls back to the application. Starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK, which is added below.
        val from = context ?: MicroContext.getApplication()
        // Set before startActivity because the page copies this field in onCreate.
        CountryListActivity.callback = callback
        from.startActivity(Intent(from, CountryListActivity::class.java)
            .putExtra(CountryListActivity.EXTRA_COUNTRY_CODE, params?.countryCode)
            .putExtra(CountryListActivity.EXTRA_SHOW_CODE, showCode)
            .apply { if (from !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    /**
     * Compares the ISO key, not the calling code.
     */
    override fun isChina(context: Context?): Boolean = getCountryKey(context) == "CN"

    /**
     * Answers at once, without opening a page, using the application context.
     */
    override fun registerSignupDefaultCountryData(callback: IGotoCountryListCallback?) {
        callback?.onResult(getRegisterCountryData(MicroContext.getApplication()))
    }

    override fun setCountryCodeShow(show: Boolean) {
        showCode = show
    }

    companion object {
        /** The country's name in Chinese when the app is in Chinese, else in English. */
        @JvmStatic
        fun name(bean: CountryBean?): String =
            (if (ThingCommonUtil.isZh(MicroContext.getApplication())) bean?.chinese else bean?.english).orEmpty()

        /**
         * A null bean gives CountryData with all three fields empty.
         */
        @JvmStatic
        fun data(bean: CountryBean?) = CountryData(name(bean), bean?.abbr.orEmpty(), bean?.code.orEmpty())
    }
}
