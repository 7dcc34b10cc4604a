/*
 * Registered implementation of IPlugPersonalAccountInfoService. gotoPersonalAccountInfo builds a
 * router request for personal_info and executes it; PersonalAccountInfoApp is the module annotated
 * for that target.
 */
package com.calverex.smart.personal.account.info.plug

import android.content.Context
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.personal.account.info.plug.api.IPlugPersonalAccountInfoService
import com.calverex.smart.thingmodule_annotation.ThingService

@ThingService("com.calverex.smart.personal.account.info.plug.api.IPlugPersonalAccountInfoService")
class PersonalAccountInfoPlugServiceImpl: IPlugPersonalAccountInfoService() {
    override fun gotoPersonalAccountInfo(context: Context) {
        UrlRouter.execute(
            UrlRouter.makeBuilder(
                context,
                "personal_info"
            )
        )
    }
}
