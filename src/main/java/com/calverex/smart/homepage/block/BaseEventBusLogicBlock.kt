/*
 * Ties this block's event-bus subscription to its lifecycle owner: it registers itself on create
 * and unregisters on destroy, so subscriber methods in subclasses only receive bus events while
 * the owner is alive.
 */
package com.calverex.smart.homepage.block

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.homepage.api.log
import com.calverex.smart.sdk.ThingSdk

/**
 * 事件总线业务模块
 */
abstract class BaseEventBusLogicBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String
) : BaseLogicBlock(lifecycleOwner, blockName) {

    override fun onCreate(owner: LifecycleOwner) {
        log(this::class.java.name, "register")
        ThingSdk.getEventBus().register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ThingSdk.getEventBus().unregister(this)
        super.onDestroy(owner)
    }

}
