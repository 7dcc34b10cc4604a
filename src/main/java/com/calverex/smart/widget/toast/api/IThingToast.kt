package com.calverex.smart.widget.toast.api

/** A toast built by [IThingToastBuilder.show]. */
interface IThingToast {
    fun show()

    fun cancel()
}
