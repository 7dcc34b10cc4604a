/*
 * Thirteen named page switch animations: nine common styles from default to fade, then four custom
 * ones for sliding, entering from the bottom and exiting by alpha.
 */
package com.calverex.smart.uicommonanimation.transition.enums

/** Page switch animations that [com.calverex.smart.uicommonanimation.transition.ThingTransition.transitionsTo] plays. */
enum class TransitionStyle {
    TR_STYLE_COMMON_DEFAULT,
    TR_STYLE_COMMON_FORWARD,
    TR_STYLE_COMMON_BACK,
    TR_STYLE_COMMON_EASE_IN_OUT,
    TR_STYLE_COMMON_SLIDE_TOP_FROM_BOTTOM,
    TR_STYLE_COMMON_SLIDE_BOTTOM_FROM_TOP,
    TR_STYLE_COMMON_SCALE_IN,
    TR_STYLE_COMMON_SCALE_OUT,
    TR_STYLE_COMMON_FADE,
    TR_STYLE_CUSTOM_SLIDE_ENTER_FROM_RIGHT,
    TR_STYLE_CUSTOM_SLIDE_EXIT_FROM_LEFT,
    TR_STYLE_CUSTOM_ENTER_FROM_BOTTOM,
    TR_STYLE_CUSTOM_EXIT_FROM_ALPHA
}
