package com.calverex.smart.login.core.api

import com.calverex.smart.login.skt.api.IThingQRCodeLoginApi

/** The app's side of the login SDK's IThingQRCodeLoginApi. */
interface IThingQRCodeLogin : IThingQRCodeLoginApi
