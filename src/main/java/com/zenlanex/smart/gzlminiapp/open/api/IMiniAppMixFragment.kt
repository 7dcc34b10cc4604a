package com.zenlanex.smart.gzlminiapp.open.api

import androidx.fragment.app.Fragment

/**
 * A mini app shown as a fragment inside a native page.
 */
interface IMiniAppMixFragment {
    fun onEnter()

    fun onLeave()

    fun getFragment(): Fragment
}
