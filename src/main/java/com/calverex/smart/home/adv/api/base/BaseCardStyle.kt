/*
 * Fixes a card's type and a single style number at construction, and returns that style for
 * default display and for adding a card, at priority -1.
 */
package com.calverex.smart.home.adv.api.base

import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardStyle

abstract class BaseCardStyle(override val cardType: Int, private var cardStyle: Int) : ICardStyle {

    override fun priority(): Int = -1

    override fun getDefaultCardStyle(data: HomeCardData): Int? = cardStyle

    override fun getAddCardStyle(addEntryBean: AddEntryBean): Int? = cardStyle

}
