/*
 * Declares the manager exposed by AbsHomeCommonLogicService: it fires typed events with a Bundle
 * or any payload, attaches or detaches a container, and handles teardown.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle

interface ILogicManager {

    fun resume()

    /**
     * @param args null if no param
     */
    fun fire(type: String, args: Bundle? = null)

    fun fireEx(type: String, any: Any? = null)

    fun attachContainer(logicContainer: LogicContainer)

    fun detachContainer()

    fun destroy()

    fun dispatchInitComplete()
}
