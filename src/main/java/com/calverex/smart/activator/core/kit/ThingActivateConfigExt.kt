/*
 * Holds an optional before/after interceptor pair for each activation mode and builds a chain from
 * it on request. registerChain and unRegisterChain edit the map that getActiveUseCase reads.
 */
package com.calverex.smart.activator.core.kit

import androidx.annotation.Keep

import com.calverex.smart.activator.core.kit.active.chains.AbsInterceptor
import com.calverex.smart.activator.core.kit.active.chains.IChain
import com.calverex.smart.activator.core.kit.active.chains.InterceptorChain
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.loge

import kotlin.Pair

@Keep
object ThingActivateConfigExt {

    private val chainMap= mutableMapOf<ThingDeviceActiveModeEnum, Pair<AbsInterceptor?, AbsInterceptor?>>()

    internal fun getActiveUseCase(activeModeEnum: ThingDeviceActiveModeEnum): IChain? {
        // A mode that was never registered, or has been unregistered, yields null rather than a
        // chain holding only the built-in interceptor.
        val pair=chainMap[activeModeEnum]?:return null
        // The registered instances are reused, so every call relinks their next pointers to a
        // fresh built-in interceptor.
        return InterceptorChain.createChain(activeModeEnum,pair.first,pair.second)
    }

    fun registerChain(activeModeEnum: ThingDeviceActiveModeEnum, beforeInterceptor: AbsInterceptor?, afterInterceptor: AbsInterceptor?){
      // If both interceptors are null, the call is logged and dropped, and any earlier entry for
      // that mode stays in place.
      if (null==beforeInterceptor && null==afterInterceptor){
          loge("beforeInterceptor and afterInterceptor both null！")
          return
      }
      chainMap[activeModeEnum]= Pair(beforeInterceptor,afterInterceptor)
    }

    fun unRegisterChain(activeModeEnum: ThingDeviceActiveModeEnum){
        chainMap.remove(activeModeEnum)
    }
}
