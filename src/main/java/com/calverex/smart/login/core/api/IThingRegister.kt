package com.calverex.smart.login.core.api

import com.calverex.smart.login.skt.api.IThingRegisterApi

/** The app's side of the login SDK's IThingRegisterApi. */
interface IThingRegister : IThingRegisterApi
