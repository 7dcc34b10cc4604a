/*
 * Base for named logic blocks that observe their owner's lifecycle and act as event handlers. A
 * block must be built on the main thread and subscribes itself to the owner's lifecycle. handle
 * runs the subclass's run, then returns proceed; proceed and priority are set through
 * setCustomBehavior.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import unnamed.CoroutineStateGuard

abstract class BaseLogicBlock(lifecycleOwner: LifecycleOwner, val blockName: String) : SimpleLifecycleWrapper(), EventHandler {

    init {
        // Off the main thread, the guard is notified and construction ends with an exception
        // before addObserver is reached.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            CoroutineStateGuard.fail("Block must be created on the main thread")
            throw NullPointerException()
        }
        lifecycleOwner.lifecycle.addObserver(this)
    }
    //处理完成后是否允许继续执行
    internal var proceed: Boolean = true

    //任务的优先级
    internal var priority : Int = -1

    override fun priority(): Int {
        return priority
    }

    final override fun handle(bundle: Bundle?): Boolean {
        run(bundle)
        return proceed
    }

    abstract fun run(bundle: Bundle?)

    /**
     *   pass false to proceed if the rest blocks should be discard.
     */
    fun setCustomBehavior(proceed: Boolean, priority: Int) {
        this.proceed = proceed
        this.priority = priority
    }

    /**
     * Undoes both registrations: the lifecycle observer and, if the service is found, the handler
     * entry keyed by blockName.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        log("BaseLogicBlock", "owner destroy, remove self:${javaClass.name} blockName:${blockName}")
        owner.lifecycle.removeObserver(this)
        // remove self from event handler
        serviceOf(AbsHomeCommonLogicService::class)?.removeEventHandler(blockName, this)
    }
}
