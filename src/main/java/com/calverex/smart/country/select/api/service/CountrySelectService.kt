package com.calverex.smart.country.select.api.service

import com.calverex.smart.api.service.MicroService

/** The country list service as the service registry hands it out. */
abstract class CountrySelectService : MicroService(), ICountrySelectService
