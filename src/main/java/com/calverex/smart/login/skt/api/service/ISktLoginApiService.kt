package com.calverex.smart.login.skt.api.service

import com.calverex.smart.api.service.MicroService

/** The login SDK as a service: the login wrappers find it by this class's name. */
abstract class ISktLoginApiService : MicroService(), IThingLoginApiGroup
