package com.calverex.smart.home.adv.api.ui

import java.io.Serializable

/** One card of the home page: its type, style and content, as the home's card list holds it. */
class HomeCardData(
    var cardId: Long = 0,
    var cardType: Int = 0,
    var cardStyle: Int = 0,
    var cardContentId: String? = null,
    var cardName: String? = null,
    var icon: String? = null,
    var background: String? = null,
    var valid: Boolean = true
) : Serializable {
    fun isCardValid(): Boolean = valid
}
