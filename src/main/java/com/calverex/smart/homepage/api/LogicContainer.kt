package com.calverex.smart.homepage.api

import androidx.lifecycle.LifecycleOwner

/** The screen that the home page's logic manager is attached to. */
interface LogicContainer {
    fun getLifecycleOwner(): LifecycleOwner
}
