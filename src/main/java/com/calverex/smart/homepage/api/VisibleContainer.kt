package com.calverex.smart.homepage.api

/** A home page screen that says whether it is shown to the user now. */
interface VisibleContainer {
    val isContainerVisible: Boolean
}
