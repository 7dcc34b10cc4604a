package com.calverex.smart.country.select.api.bean

/** A chosen country: its name, ISO key and calling code. */
data class CountryData(var countryName: String = "", var countryAbb: String = "", var countryCode: String = "")
