package com.calverex.smart.country.select.api.bean

/** How the country list page opens: the country shown as chosen, whether it filters, whether it serves sign-up. */
data class CountrySelectParams(var countryCode: String? = null, var needFilter: Boolean = false, var isRegister: Boolean = false)
