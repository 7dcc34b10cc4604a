/*
 * Base for logic blocks that publish typed values: a subclass calls dispatchDataChange, and the
 * value goes with blockName to the attached dispatcher, if there is one.
 */
package com.calverex.smart.homepage.block

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.api.BaseLogicBlock

/**
 * 可监听的EventHandler模块
 */
abstract class ObservableBaseLogicBlock<T>(
    lifecycleOwner: LifecycleOwner,
    blockName: String
) : BaseLogicBlock(lifecycleOwner, blockName) {

    var dispatcher: DataDispatcher? = null

    fun dispatchDataChange(data: T) {
        dispatcher?.dispatch(blockName, data!!)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dispatcher = null
    }

}
