/*
 * Dispatches the string stored under key in each bundle handed to run. A null bundle, a missing
 * key or a null value becomes an empty string.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonStringBlock (
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String
) : ObservableBaseLogicBlock<String>(lifecycleOwner, blockName) {

    override fun run(bundle: Bundle?) {
        val data = bundle?.getString(key) ?: ""
        dispatchDataChange(data)
    }

}
