/*
 * Declares the callbacks a tab receives when it is entered or left.
 */
package com.calverex.smart.personal.center.plug.api.listener

import androidx.fragment.app.Fragment

interface ITabChangeListener {

    // Does nothing by default.
    fun onTabEnter(fragment: Fragment) {
    }

    fun onTabEnter()

    fun onTabLeave()

}
