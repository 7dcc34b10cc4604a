package com.calverex.smart.country.select.api.callback

import com.calverex.smart.country.select.api.bean.CountryData

/** Hears the country the user chose on the country list page. */
interface IGotoCountryListCallback {
    fun onResult(data: CountryData)
}
