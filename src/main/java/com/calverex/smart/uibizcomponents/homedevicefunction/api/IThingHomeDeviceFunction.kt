package com.calverex.smart.uibizcomponents.homedevicefunction.api

import android.graphics.Typeface

/** A device function item of a home device card, set property by property. */
interface IThingHomeDeviceFunction {
    var functionIcon: CharSequence?
    var functionTypeface: Typeface?
    var functionIconColor: Int
    var functionName: CharSequence?
    var functionNameColor: Int
    var functionStatus: CharSequence?
    var functionStatusColor: Int
    var description: String
}
