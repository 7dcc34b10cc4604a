/*
 * addLogic hands observable blocks the shared dispatcher and registers each block as an event
 * handler under its own name, so executeBlock(name) runs that block together with any other
 * handlers of that name. Blocks publish through the dispatcher into the live value kept for their
 * name, and addDataObserver subscribes to that same value. On home activity creation the activity
 * is injected first, and then each auto-start name fires. All state is held in plain maps and
 * lists with no locking, and LiveData's value setter only accepts calls on the main thread.
 */
package com.calverex.smart.homepage

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.homepage.api.EventHandler
import com.calverex.smart.homepage.api.EventHandlerEx
import com.calverex.smart.homepage.api.ILogicManager
import com.calverex.smart.homepage.api.InitialCompleteListener
import com.calverex.smart.homepage.api.LogicContainer
import com.calverex.smart.homepage.api.log
import com.calverex.smart.homepage.block.DataDispatcher
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock
import com.calverex.smart.homepage.block.ObservableBaseLogicBlockEx
import com.calverex.smart.thingmodule_annotation.ThingService

/**
 * The home page's logic: blocks and event handlers by name (an event runs its handlers from the
 * highest priority down until one stops it), the data that observable blocks publish (one live
 * value a block name), and the blocks that start with the home screen.
 */
@ThingService("com.calverex.smart.homepage.api.AbsHomeCommonLogicService")
class HomeCommonLogicService : AbsHomeCommonLogicService() {
    /**
     * Lists stay in registration order, and addEventHandler keeps them free of duplicates; sorting
     * by priority happens anew on each fire.
     */
    private val handlers = HashMap<String, MutableList<EventHandler>>()
    /**
     * One live value per block name, created lazily, so observers can subscribe before the block
     * first publishes.
     */
    private val data = HashMap<String, MutableLiveData<Any>>()
    /**
     * Insertion order is kept and duplicates are dropped, so resume fires each name once, in the
     * order added.
     */
    private val autoStart = LinkedHashSet<String>()
    /**
     * Called in registration order; a listener registered twice is called twice.
     */
    private val initialListeners = ArrayList<InitialCompleteListener>()
    /**
     * Forever observers flagged removeWhenDestroy, stored as (block name, observer) pairs so that
     * destroy can detach them.
     */
    private val destroyObservers = ArrayList<Pair<String, Observer<Any>>>()
    /**
     * Maps a caller's observer, keyed together with its block name, to the resume-only wrapper
     * actually registered, so removeDataObserver can find that wrapper; Pair keys compare by
     * value.
     */
    private val resumeWrappers = HashMap<Pair<String, Observer<Any>>, Observer<Any>>()

    private val dispatcher = object : DataDispatcher {
        override fun dispatch(blockName: String, data: Any) {
            // Each dispatch replaces the previous value, and observers only see the latest one;
            // this must run on the main thread.
            liveData(blockName).value = data
        }
    }

    /**
     * Creates and stores the live value on first use, so publisher and observers always share one
     * instance per name.
     */
    private fun liveData(blockName: String) = data.getOrPut(blockName) { MutableLiveData() }

    override val logicManager: ILogicManager = object : ILogicManager {
        private var container: LogicContainer? = null

        override fun resume() {
            // Fires each auto-start block name as an event, in insertion order.
            autoStart.forEach { fire(it) }
        }

        override fun fire(type: String, args: Bundle?) {
            // Example: priorities 5, 10 and 1 run as 10, 5, 1, and if 10 returns false neither 5
            // nor 1 runs; an unknown type does nothing.
            for (handler in ordered(type)) {
                if (!handler.handle(args)) break
            }
        }

        override fun fireEx(type: String, any: Any?) {
            for (handler in ordered(type)) {
                // A handler that is not an EventHandlerEx gets the object only when it is a
                // Bundle, and null otherwise.
                val proceed = if (handler is EventHandlerEx) handler.handleEx(any) else handler.handle(any as? Bundle)
                if (!proceed) break
            }
        }

        override fun attachContainer(logicContainer: LogicContainer) {
            container = logicContainer
        }

        override fun detachContainer() {
            container = null
        }

        override fun destroy() {
            container = null
            // Only observers flagged removeWhenDestroy are detached here; other forever observers
            // stay, and autoStart, data and initialListeners are kept.
            destroyObservers.forEach { (name, obs) -> data[name]?.removeObserver(obs) }
            destroyObservers.clear()
            handlers.clear()
        }

        override fun dispatchInitComplete() {
            // Iterates a copy, so a listener that registers another one during the callback causes
            // no ConcurrentModificationException; the new one is not called in this round.
            initialListeners.toList().forEach { it.onInitialComplete() }
        }
    }

    /**
     * The sort is stable, so equal priorities keep registration order, and it returns a new list,
     * so a handler that removes itself while running does not disturb the loop.
     */
    private fun ordered(type: String): List<EventHandler> =
        handlers[type]?.sortedByDescending { it.priority() } ?: emptyList()

    override fun addAutoStart(vararg name: String) {
        autoStart.addAll(name)
    }

    override fun removeAutoStart(vararg name: String) {
        // A name not in the set is ignored.
        autoStart.removeAll(name.toSet())
    }

    override fun registerInitialListener(listener: InitialCompleteListener) {
        initialListeners.add(listener)
    }

    override fun <T> addDataObserver(blockName: String, observer: Observer<T>) {
        // With false, the observer stays attached across destroy until removeDataObserver is
        // called.
        addDataObserver(blockName, false, observer)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> addDataObserver(blockName: String, removeWhenDestroy: Boolean, observer: Observer<T>) {
        // The cast is unchecked: an observer typed for something other than what the block
        // publishes can fail with a ClassCastException only when a value arrives.
        val target = observer as Observer<Any>
        // observeForever makes the observer active at once, so it gets the current value right
        // away if one has been published.
        liveData(blockName).observeForever(target)
        // Recorded so that destroy can detach it.
        if (removeWhenDestroy) destroyObservers.add(blockName to target)
    }

    override fun <T> addDataObserver(blockName: String, lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        // With false, values are delivered whenever LiveData considers the owner active, that is,
        // started or resumed.
        addDataObserver(blockName, lifecycleOwner, false, observer)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> addDataObserver(blockName: String, lifecycleOwner: LifecycleOwner, onlyResume: Boolean, observer: Observer<T>) {
        val target = observer as Observer<Any>
        // The wrapper drops values that arrive while the owner is below RESUMED, and LiveData does
        // not resend them later; for example, the latest value redelivered when the owner restarts
        // lands in the started state and is lost.
        liveData(blockName).observe(lifecycleOwner, if (!onlyResume) target else Observer<Any> {
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) target.onChanged(it)
        }.also { wrapper ->
            val key = blockName to target
            // Registering the same observer again for the same block replaces the stored wrapper,
            // so only the newest wrapper can be removed through removeDataObserver.
            resumeWrappers[key] = wrapper
            // LiveData drops the wrapper itself when the owner is destroyed; this only clears the
            // map entry, and the identity check stops an older owner's destroy from removing a
            // newer wrapper.
            lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && resumeWrappers[key] === wrapper) resumeWrappers.remove(key)
            })
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> removeDataObserver(blockName: String, observer: Observer<T>) {
        val target = observer as Observer<Any>
        // Removes every form the observer may have been added in, whether direct, wrapped or
        // destroy-flagged; removing one that is not attached does nothing.
        data[blockName]?.removeObserver(target)
        resumeWrappers.remove(blockName to target)?.let { data[blockName]?.removeObserver(it) }
        // Removes the first equal pair only.
        destroyObservers.remove(blockName to target)
    }

    override fun addEventHandler(type: String, handler: EventHandler) {
        val list = handlers.getOrPut(type) { ArrayList() }
        // contains compares with equals, so a handler already present is not added twice and runs
        // once per event.
        if (!list.contains(handler)) list.add(handler)
    }

    override fun removeEventHandler(type: String, handler: EventHandler) {
        // A type with no list is ignored, and the emptied list stays in the map.
        handlers[type]?.remove(handler)
    }

    override fun addLogic(logic: BaseLogicBlock) {
        // Observable blocks get the shared dispatcher before they are registered, so what they
        // publish reaches the live value under their blockName.
        when (logic) {
            is ObservableBaseLogicBlock<*> -> logic.dispatcher = dispatcher
            is ObservableBaseLogicBlockEx<*> -> logic.dispatcher = dispatcher
        }
        // The block's name is its event type, so firing that name runs the block along with any
        // other handlers registered under it.
        addEventHandler(logic.blockName, logic)
        log("HomeCommonLogicService", "add logic ${logic.blockName}")
    }

    override fun executeBlock(blockName: String, bundle: Bundle?) {
        // Runs every handler of blockName by priority, not only the block itself.
        logicManager.fire(blockName, bundle)
    }

    override fun executeBlockEx(blockName: String, any: Any?) {
        logicManager.fireEx(blockName, any)
    }

    override fun onHomeActivityCreated(fragmentActivity: FragmentActivity) {
        // The activity is injected before the auto-start names fire, so it is in place when they
        // run.
        injectMainActivity(fragmentActivity)
        logicManager.resume()
    }
}
