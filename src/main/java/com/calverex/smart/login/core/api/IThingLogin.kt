package com.calverex.smart.login.core.api

import com.calverex.smart.login.skt.api.IThingLoginApi

/** The app's side of the login SDK's IThingLoginApi. */
interface IThingLogin : IThingLoginApi
