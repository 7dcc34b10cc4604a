/*
 * Looks up a MicroService by its interface's class name, and lets code behind a read-only LiveData
 * set its value.
 */
package com.calverex.smart.device.restart.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService

fun <T : MicroService> buildMicroService(serviceCls: Class<T>): T {
    val service = MicroContext.getServiceManager().findServiceByInterface<T>(
        serviceCls.name
    )
    return service
}

fun <T> LiveData<T>.toMutable(): MutableLiveData<T> {
    // This works only when the object really is a MutableLiveData. Otherwise the cast throws
    // ClassCastException.
    return this as MutableLiveData<T>
}
