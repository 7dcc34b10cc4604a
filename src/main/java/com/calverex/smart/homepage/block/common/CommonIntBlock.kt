/*
 * Dispatches the int stored under key in each bundle given to run. Key defaults to null, and a
 * null bundle or absent key gives 0.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonIntBlock (
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String? = null
) : ObservableBaseLogicBlock<Int>(lifecycleOwner, blockName) {

    override fun run(bundle: Bundle?) {
        dispatchDataChange(bundle?.getInt(key) ?: 0)
    }

}
