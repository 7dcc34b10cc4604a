package com.calverex.smart.home.adv.api.ui

import com.calverex.smart.home.adv.api.bean.add.AddEntryBean

/** The styles of a card type: the one a card shows by default and the one it is added with. */
interface ICardStyle {
    val cardType: Int

    /** Of several styles of one card type, the highest priority answers. */
    fun priority(): Int

    fun getDefaultCardStyle(data: HomeCardData): Int?

    fun getAddCardStyle(addEntryBean: AddEntryBean): Int?
}
