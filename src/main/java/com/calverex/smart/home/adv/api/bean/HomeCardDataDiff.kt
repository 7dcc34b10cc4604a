package com.calverex.smart.home.adv.api.bean

/** A card's content, compared with the content it replaces to redraw only what changed. */
interface HomeCardDataDiff {
    fun isSameObject(other: Any?): Boolean

    fun hasSameContent(other: Any?): Boolean

    fun diff(other: Any?): Any?
}
