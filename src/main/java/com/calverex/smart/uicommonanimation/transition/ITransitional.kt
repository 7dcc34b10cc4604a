package com.calverex.smart.uicommonanimation.transition

import android.transition.Transition

/** Builds the window transition that [ThingTransition.showWindowAnimations] sets. */
fun interface ITransitional {
    fun buildTransition(): Transition
}
