/*
 * Reads the boolean under key from each bundle passed to run and dispatches it. A null bundle or
 * an absent key yields false.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonBooleanBlock (
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String
) : ObservableBaseLogicBlock<Boolean>(lifecycleOwner, blockName) {

    override fun run(bundle: Bundle?) {
        val flag = bundle?.getBoolean(key) ?: false
        dispatchDataChange(flag)
    }

}
