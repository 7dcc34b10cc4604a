/*
 * Base for mini-app contexts that keeps the underlying context in a MutableContextWrapper, so the
 * real context can be swapped without replacing the wrapper, and unwraps it to find an Activity.
 */
package com.zenlanex.smart.gzlminiapp.core.channel

import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import com.zenlanex.smart.gzlminiapp.core.api.track.TrackBridge
import com.calverex.android.universal.base.TUNIContext

public abstract class BaseMiniContext<T> protected constructor() : TUNIContext(null, null) {

    abstract val trackBridge: TrackBridge

    final override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        return true
    }

    /**
     * Gives null unless the context itself, or the base of a MutableContextWrapper, is an
     * Activity.
     */
    final override fun getActivity(): Activity? {
        return when (val current = context) {
            is Activity -> current
            is MutableContextWrapper -> when (val base = current.baseContext) {
                is Activity -> base
                else -> null
            }
            else -> null
        }
    }

    // Hashing follows equals: instances of the same runtime class share a hash.
    final override fun hashCode(): Int {
        // Putting this context in a HashMap or HashSet groups it by runtime class.
        return javaClass.hashCode()
    }

    /**
     * The first call wraps the given context, and later calls only retarget the existing wrapper's
     * base.
     */
    final override fun setOrigin(context: Context) {
        val current = this.context
        if (current is MutableContextWrapper) {
            current.setBaseContext(context)
            return
        }
        super.setOrigin(MutableContextWrapper(context))
    }
}
