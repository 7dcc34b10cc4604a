package com.calverex.smart.personal.core.api

/** The settings page's core; nothing calls it yet. */
interface IPersonalSettingCore
