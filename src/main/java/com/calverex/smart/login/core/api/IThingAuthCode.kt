package com.calverex.smart.login.core.api

import com.calverex.smart.login.skt.api.IThingAuthCodeApi

/** The app's side of the login SDK's IThingAuthCodeApi. */
interface IThingAuthCode : IThingAuthCodeApi
