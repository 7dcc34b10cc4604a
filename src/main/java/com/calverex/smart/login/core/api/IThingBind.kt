package com.calverex.smart.login.core.api

import com.calverex.smart.login.skt.api.IThingBindApi

/** The app's side of the login SDK's IThingBindApi: the user is refreshed after a bind. */
interface IThingBind : IThingBindApi
