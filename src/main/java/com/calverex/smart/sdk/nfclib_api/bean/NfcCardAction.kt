/*
 * Bundles a card action with device, member, phone-key and optional owner and key data, overriding
 * equality, hashing and text output over all ten fields; adding a field means updating all three.
 */
package com.calverex.smart.sdk.nfclib_api.bean

/**
 * NFC card action with its device and key data.
 */
data class NfcCardAction(
    val action: ActionType,
    val uid: String,
    val devId: String,
    val isAdmin: Boolean,
    val memberId: Int,
    val phoneKey: ByteArray,
    val hardwareId: Int,
    val ownerId: String? = null,
    val localKey: String? = null,
    val secKey: String? = null
) {
    // phoneKey is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so null and other types return false before the cast below.
        if (javaClass != other?.javaClass) return false
        other as NfcCardAction
        if (isAdmin != other.isAdmin) return false
        if (memberId != other.memberId) return false
        if (action != other.action) return false
        if (uid != other.uid) return false
        if (devId != other.devId) return false
        if (!phoneKey.contentEquals(other.phoneKey)) return false
        if (ownerId != other.ownerId) return false
        if (localKey != other.localKey) return false
        if (secKey != other.secKey) return false
        return hardwareId == other.hardwareId
    }

    /**
     * Uses the same fields as equals so equal actions hash alike; e.g. isAdmin true and memberId 2
     * give 31*1231+2 = 38163 before action is folded in.
     */
    override fun hashCode(): Int {
        var result = isAdmin.hashCode()
        result = 31 * result + memberId
        result = 31 * result + action.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + devId.hashCode()
        // The array's own hashCode would follow identity, so equal actions could land in different
        // HashMap buckets.
        result = 31 * result + phoneKey.contentHashCode()
        result = 31 * result + (ownerId?.hashCode() ?: 0)
        result = 31 * result + (localKey?.hashCode() ?: 0)
        result = 31 * result + (secKey?.hashCode() ?: 0)
        result = 31 * result + hardwareId
        return result
    }

    /**
     * contentToString prints the key bytes, e.g. [1, 2], instead of the array's type and identity
     * hash.
     */
    override fun toString(): String =
        "NfcCardAction(action=$action, uid=$uid, devId=$devId, isAdmin=$isAdmin, memberId=$memberId, " +
            "phoneKey=${phoneKey.contentToString()}, hardwareId=$hardwareId, ownerId=$ownerId, " +
            "localKey=$localKey, secKey=$secKey)"
}
