/*
 * Ties registration on the SDK event bus to a lifecycle owner: each helper passes a register
 * block, an unregister block and an empty third block to simple or simpleB.
 */
package com.calverex.smart.common.ktx

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.sdk.ThingSdk

/**
 * 在lifecycle周期内注册和释放eventBus
 */
inline fun simpleEventBus(lifecycleOwner: LifecycleOwner,any: Any){
    simple(lifecycleOwner,{
        ThingSdk.getEventBus().register(any)
    },{
        ThingSdk.getEventBus().unregister(any)
    },{

    })
}
inline fun simpleEventBusB(lifecycleOwner: LifecycleOwner,any: Any){
    simpleB(lifecycleOwner,{
        ThingSdk.getEventBus().register(any)
    },{
        ThingSdk.getEventBus().unregister(any)
    },{

    })
}
