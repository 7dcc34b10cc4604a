package com.calverex.smart.home.theme.api

import com.calverex.smart.api.service.MicroService

/** The home page's theme service: the tabs that the app's config turns on (e.g. "thing_diy_room"). */
abstract class AbsHomeThemeService : MicroService() {
    abstract fun getAppConfigTab(): List<String>?
}
