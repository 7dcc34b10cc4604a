/*
 * Holds at most one sub-function interceptor and one sub-function data interceptor. Each slot is
 * filled by its register call and emptied by its unregister call. The getters return whatever is
 * in the slot at that moment, or null.
 */
package app.interceptor

import com.calverex.smart.device.interceptor.IDeviceInterceptorManager
import com.calverex.smart.device.interceptor.IDeviceSubFunctionIntercept
import com.calverex.smart.device.interceptor.ISubFunctionDataIntercept

class InterceptorManagerImpl : IDeviceInterceptorManager {

    companion object {
        // Shared instance slot.
        @Volatile
        @JvmField
        var instance: InterceptorManagerImpl? = null
    }

    private var subFunctionInterceptor: IDeviceSubFunctionIntercept? = null
    private var subFunctionDataInterceptor: ISubFunctionDataIntercept? = null

    override fun getDeviceSubFunInterceptor(): IDeviceSubFunctionIntercept? = subFunctionInterceptor

    override fun getSubFunDataInterceptor(): ISubFunctionDataIntercept? = subFunctionDataInterceptor

    /**
     * Overwrites any interceptor already registered, since only one is kept.
     */
    override fun registerDeviceSubFunInterceptor(interceptor: IDeviceSubFunctionIntercept) {
        subFunctionInterceptor = interceptor
    }

    override fun registerSubFunDataInterceptor(interceptor: ISubFunctionDataIntercept) {
        subFunctionDataInterceptor = interceptor
    }

    /**
     * Clears the slot whichever interceptor it held. Calling this on an empty slot does nothing.
     */
    override fun unregisterDeviceSubFunInterceptor() {
        subFunctionInterceptor = null
    }

    override fun unregisterSubFunDataInterceptor() {
        subFunctionDataInterceptor = null
    }
}
