/*
 * Resolves an Int resource ID through the application from MicroContext, giving strings (formatted
 * or not), colours, booleans and dimensions in pixels.
 */
package com.calverex.smart.common.ktx

import com.calverex.smart.api.MicroContext

fun Int.getResString():String{
    return MicroContext.getApplication().getString(this)
}

fun Int.getResString( vararg formatArgs: Any?):String{
    return MicroContext.getApplication().getString(this,*formatArgs)
}

fun Int.getResColor():Int{
    return MicroContext.getApplication().getColor(this)
}

fun Int.getResBool():Boolean{
    return MicroContext.getApplication().getResources().getBoolean(this)
}

fun Int.getResDimen(): Float {
    return MicroContext.getApplication().getResources().getDimension(this)
}
