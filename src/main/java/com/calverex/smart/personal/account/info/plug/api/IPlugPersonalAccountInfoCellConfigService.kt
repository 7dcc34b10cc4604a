package com.calverex.smart.personal.account.info.plug.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.ICellShow

/** Lets an app replace the page's cell config (a JSON string), cells and show rules; without it the page uses its own. */
abstract class IPlugPersonalAccountInfoCellConfigService : MicroService() {
    abstract fun replaceConfigFile(): String?

    abstract fun replaceCells(): List<CustomCell>?

    abstract fun replaceShows(): List<ICellShow>?
}
