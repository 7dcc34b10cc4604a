/*
 * An abstract MicroService; the registered implementation decides how gotoPersonalAccountInfo
 * starts the page from the given context.
 */
package com.calverex.smart.personal.account.info.plug.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/** Opens the personal info page. */
abstract class IPlugPersonalAccountInfoService : MicroService() {
    abstract fun gotoPersonalAccountInfo(context: Context)
}
