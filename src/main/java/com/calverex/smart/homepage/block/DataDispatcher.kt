package com.calverex.smart.homepage.block

/** Hands a block's new data to the observers registered under the block's name. */
interface DataDispatcher {
    fun dispatch(blockName: String, data: Any)
}
