package com.calverex.smart.personal.core.api

/** The service tab's core; nothing calls it yet. */
interface IPersonalServiceCore
