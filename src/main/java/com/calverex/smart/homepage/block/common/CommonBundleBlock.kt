/*
 * Dispatches each bundle passed to run unchanged, under the block's name. A null bundle throws
 * rather than being sent.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonBundleBlock (
    lifecycleOwner: LifecycleOwner,
    blockName: String,
) : ObservableBaseLogicBlock<Bundle>(lifecycleOwner, blockName) {

    override fun run(bundle: Bundle?) {
        dispatchDataChange(bundle!!)
    }

}
