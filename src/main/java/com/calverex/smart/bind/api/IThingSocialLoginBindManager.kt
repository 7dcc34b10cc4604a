package com.calverex.smart.bind.api

import android.app.Activity
import com.calverex.smart.home.sdk.callback.IThingResultCallback

/** Links the account to Alexa or Google Home; the Boolean says whether the app (or a deep link) took over rather than the web page. */
interface IThingSocialLoginBindManager {
    fun alexaBind(mActivity: Activity, homeId: String, callback: IThingResultCallback<Boolean>)

    fun googleBind(mActivity: Activity, homeId: String, callback: IThingResultCallback<Boolean>)
}
