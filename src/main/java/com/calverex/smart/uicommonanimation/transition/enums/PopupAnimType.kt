package com.calverex.smart.uicommonanimation.transition.enums

/** Directions a PopupWindow or Dialog comes in from ([com.calverex.smart.uicommonanimation.transition.ThingTransition]). */
enum class PopupAnimType { LT2RB, RT2LB, B2T, T2B }
