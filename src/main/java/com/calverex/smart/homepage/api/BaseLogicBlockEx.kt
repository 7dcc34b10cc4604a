/*
 * Logic block variant that takes an untyped payload: handleEx runs runEx and returns the inherited
 * proceed flag, while the Bundle-based run is sealed as a no-op.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

abstract class BaseLogicBlockEx(lifecycleOwner: LifecycleOwner, blockName: String) :
    BaseLogicBlock(lifecycleOwner, blockName), EventHandlerEx {

    final override fun handleEx(any: Any?) : Boolean {
        runEx(any)
        return proceed
    }

    final override fun run(bundle: Bundle?) {
        // unused
    }

    abstract fun runEx(any: Any?)

}
