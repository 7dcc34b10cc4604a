/*
 * Receives the call state as text plus an optional caller name, empty by default.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

interface ResultListener {

    fun onResult(content: String, phone:String="")

}
