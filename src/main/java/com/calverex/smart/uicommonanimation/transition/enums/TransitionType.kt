package com.calverex.smart.uicommonanimation.transition.enums

/** Which window transition of an activity is set. */
enum class TransitionType { ENTER, EXIT, RETURN, REENTER }
