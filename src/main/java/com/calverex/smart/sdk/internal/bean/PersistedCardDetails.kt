/*
 * Groups a card's admin flag, member and hardware ids, key bytes and active time, with -1 marking
 * unset numbers. equals and hashCode are overridden so that key bytes compare by content.
 */
package com.calverex.smart.sdk.internal.bean

import androidx.annotation.Keep

@Keep
data class PersistedCardDetails(
    var isAdmin: Boolean = false,
    var memberId: Int = -1,
    var phoneKey: ByteArray? = null,
    var hardwareId: Int = -1,
    var activeTime: Long = -1L
) {
    // phoneKey is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PersistedCardDetails
        if (isAdmin != other.isAdmin) return false
        if (memberId != other.memberId) return false
        if (hardwareId != other.hardwareId) return false
        if (activeTime != other.activeTime) return false
        // Two null keys count as equal, while a null key and a non-null key do not.
        if (!phoneKey.contentEquals(other.phoneKey)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = isAdmin.hashCode()
        result = 31 * result + memberId
        result = 31 * result + hardwareId
        result = 31 * result + activeTime.hashCode()
        // A null key adds 0, which stays consistent with equals treating two null keys as equal.
        result = 31 * result + (phoneKey?.contentHashCode() ?: 0)
        return result
    }
}
