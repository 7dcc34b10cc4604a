package com.calverex.smart.timer.ui.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService

/**
 * Build the micro service.
 */
@Suppress("UNCHECKED_CAST")
fun <T : MicroService> buildMicroService(serviceClass: Class<T>): T {
    val service: MicroService = MicroContext.getServiceManager().findServiceByInterface(serviceClass.name)
    // The cast is not checked here because T is erased, so a service of the wrong type fails only
    // where the caller uses it as T.
    return service as T
}

/**
 * Transform the LiveData to the MutableLiveData, this is a easy way to use MutableLiveData.
 */
fun <T> LiveData<T>.toMutable() = this as MutableLiveData<T>
