package com.calverex.smart.login.plug.api

import com.calverex.smart.api.service.MicroService

/** The login pages as a service; without it the account counts as complete. */
abstract class AbsLoginPlugService : MicroService(), IPlugLoginApi
