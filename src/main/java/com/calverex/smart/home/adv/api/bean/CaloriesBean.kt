/*
 * Carries a calories card's icon URL as serializable card content. Only hasSameContent compares,
 * and it does so by icon URL, while isSameObject always answers false and diff yields no payload.
 */
package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

data class CaloriesBean(
    val iconUrl: String?
): HomeCardDataDiff, Serializable {

    override fun isSameObject(other: Any?): Boolean {
        return false
    }

    override fun diff(other: Any?): Any? {
        return null
    }

    override fun hasSameContent(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaloriesBean) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

}
