/*
 * Declares the home page's shared logic service as an abstract MicroService. Logic blocks are
 * added and run by name with either a Bundle or an untyped payload. Data observers are keyed by
 * block name and can be bound to a lifecycle, event handlers are keyed by a type string, and a
 * logic manager is exposed.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.api.service.MicroService

abstract class AbsHomeCommonLogicService : MicroService() {

    abstract fun addAutoStart(vararg name: String)

    abstract fun removeAutoStart(vararg name: String)

    abstract fun registerInitialListener(listener: InitialCompleteListener)

    abstract fun <T : Any?> addDataObserver(blockName: String, observer: Observer<T>)

    abstract fun <T : Any?> addDataObserver(
        blockName: String,
        removeWhenDestroy: Boolean,
        observer: Observer<T>
    )

    abstract fun <T : Any?> addDataObserver(
        blockName: String,
        lifecycleOwner: LifecycleOwner,
        observer: Observer<T>
    )

    abstract fun <T : Any?> addDataObserver(
        blockName: String,
        lifecycleOwner: LifecycleOwner,
        onlyResume: Boolean,
        observer: Observer<T>
    )

    abstract fun <T : Any?> removeDataObserver(blockName: String, observer: Observer<T>)

    abstract fun addEventHandler(type: String, handler: EventHandler)

    /**
     * BaseLogicBlock.onDestroy calls this with its blockName as the type, so a block's handler
     * entry is keyed by its block name.
     */
    abstract fun removeEventHandler(type: String, handler: EventHandler)

    abstract fun addLogic(logic: BaseLogicBlock)

    abstract fun executeBlock(blockName: String, bundle: Bundle? = null)

    abstract fun executeBlockEx(blockName: String, any: Any? = null)

    abstract val logicManager: ILogicManager

    abstract fun onHomeActivityCreated(fragmentActivity: FragmentActivity)
}
