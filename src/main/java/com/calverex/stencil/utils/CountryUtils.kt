package com.calverex.stencil.utils

import android.content.Context
import android.telephony.TelephonyManager
import com.calverex.smart.android.base.bean.CountryBean
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/**
 * The bundled country list: every region that has a calling code, with its English and Chinese
 * names (the platform's), and the calling code of the phone's own country.
 */
object CountryUtils {
    @JvmStatic
    fun getCountriesData(context: Context?): ArrayList<CountryBean> {
        val phone = PhoneNumberUtil.getInstance()
        return phone.supportedRegions.sorted().mapNotNullTo(ArrayList()) { region ->
            val locale = Locale("", region)
            val english = locale.getDisplayCountry(Locale.ENGLISH)
            CountryBean(region, phone.getCountryCodeForRegion(region).toString(), locale.getDisplayCountry(Locale.CHINESE), english, english)
        }
    }

    /** The key (ISO region) of the SIM's country, else the network's, else the locale's; empty when none. */
    @JvmStatic
    fun getCountryKey(context: Context?): String {
        val telephony = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() }?.uppercase(Locale.ROOT).orEmpty()
    }

    /** The calling code of [getCountryKey]'s country; empty when it has none. */
    @JvmStatic
    fun getCountryNumberCode(context: Context?): String {
        val code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(getCountryKey(context))
        return if (code == 0) "" else code.toString()
    }
}
