/*
 * Uses the same dispatch pattern, built on BaseLogicBlockEx: values go with blockName to the
 * dispatcher, and the dispatcher is cleared after base destruction.
 */
package com.calverex.smart.homepage.block

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.api.BaseLogicBlockEx

abstract class ObservableBaseLogicBlockEx<T>(
    lifecycleOwner: LifecycleOwner,
    blockName: String
) : BaseLogicBlockEx(lifecycleOwner, blockName) {

    var dispatcher: DataDispatcher? = null

    fun dispatchDataChange(data: T) {
        dispatcher?.dispatch(blockName, data!!)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dispatcher = null
    }

}
