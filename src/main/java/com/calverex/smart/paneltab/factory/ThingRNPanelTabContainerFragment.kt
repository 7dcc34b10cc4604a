package com.calverex.smart.paneltab.factory

import androidx.fragment.app.Fragment
import com.calverex.smart.paneltab.api.IContainerFragment

/** An RN panel fragment as tab content; entering and leaving the tab resume and pause its panel. */
class ThingRNPanelTabContainerFragment(private val fragment: Fragment) : IContainerFragment {
    override fun onEnter() {
        (fragment as? IContainerFragment)?.onEnter()
    }

    override fun onLeave() {
        (fragment as? IContainerFragment)?.onLeave()
    }

    override fun getContainerFrag(): Fragment = fragment
}
