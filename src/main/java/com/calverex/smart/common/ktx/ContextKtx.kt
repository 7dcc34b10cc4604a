package com.calverex.smart.common.ktx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService
import kotlin.reflect.KClass

/** The activity this context is or wraps; null for the application and other contexts. */
fun Context.resolveActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/** The registered service of this abstract service class, or null. */
fun <T : MicroService> serviceOf(service: KClass<T>): T? = MicroContext.findServiceByInterface(service.java.name)

@JvmName("serviceOfClass")
fun <T : MicroService> KClass<T>.serviceOf(): T? = serviceOf(this)

inline fun <reified T : MicroService> serviceOf(): T? = serviceOf(T::class)
