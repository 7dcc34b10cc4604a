/*
 * Starts a list of add-ons one at a time on the main thread. Each proceed call posts a step that
 * hands the next add-on the binding and this flow. The flow finishes once the list is exhausted or
 * the host is gone or destroyed.
 */
package com.calverex.smart.panel.common.api.addon

import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle

/**
 * This is a controller which controls a serial of add-ons to start.
 */
class AddOnStartFlow(
    private val addOnBinding: AddOnBinding,
    private val addOns: List<PanelAddOn>
) {

    private val handler = Handler(Looper.getMainLooper())

    val totalAddOns: Int = addOns.size
    /**
     * Index of the next add-on to start.
     */
    private var position = 0

    /**
     * -1 before anything starts; after the second add-on starts it is 1.
     */
    val currentPosition: Int
        get() =
            position - 1

    @MainThread
    private fun startNextAddOn() {
        val host = addOnBinding.getHost()
        val state = host?.lifecycle?.currentState

        // With two add-ons, the third proceed finds position 2 == size and ends with status true;
        // a missing or destroyed host ends the flow the same way.
        if (position == addOns.size
            || host == null
            || state == Lifecycle.State.DESTROYED
        ) {
            handleFlowEnd(true)
            return
        }
        handleAddOnStart(addOns[position++])
    }

    @MainThread
    fun handleAddOnStart(addOn: PanelAddOn) {
        addOn.onEnter(addOnBinding, this)
    }

    @MainThread
    private fun handleFlowEnd(completionStatus: Boolean) {
    }

    @AnyThread
    fun proceed() {
        // Posting lets proceed be called from any thread, including from inside onEnter, without
        // re-entering startNextAddOn.
        handler.post { startNextAddOn() }
    }

    @MainThread
    fun end() {
        // The status is true only when every add-on has been started.
        handleFlowEnd(position == addOns.size)
    }


}
