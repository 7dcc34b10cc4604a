/*
 * Stores one JSON string per card and device in private SharedPreferences, under the key
 * uid|deviceId, and rebuilds card actions and device keys from it. Writes use commit(), so
 * storeCardAction blocks until the write finishes and returns whether it succeeded.
 */
package com.calverex.sdk.device

import android.content.Context
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.sdk.internal.bean.PersistedCardDetails
import com.calverex.smart.sdk.nfclib_api.bean.ActionType
import com.calverex.smart.sdk.nfclib_api.bean.DeviceKeys
import com.calverex.smart.sdk.nfclib_api.bean.NfcCardAction
import org.json.JSONObject

/**
 * Keeps the NFC cards added to devices, one entry per card uid and device: the card's details
 * ([PersistedCardDetails]) and, when all three are known, the device's keys.
 */
class NfcCardActionStore {
    private val prefs by lazy {
        ThingSmartSdk.getApplication().getSharedPreferences("thing_nfc_card_actions", Context.MODE_PRIVATE)
    }

    /**
     * Card c1 on device d1 is stored under the key c1|d1.
     */
    private fun key(uid: String, deviceId: String) = "$uid|$deviceId"

    /** ADD keeps the card for the device (replacing an earlier entry); REMOVE drops it. */
    fun storeCardAction(action: NfcCardAction): Boolean {
        val key = key(action.uid, action.devId)
        if (action.action == ActionType.REMOVE) {
            return prefs.edit().remove(key).commit()
        }
        // activeTime is the moment of storing, in epoch milliseconds.
        val details = PersistedCardDetails(
            action.isAdmin, action.memberId, action.phoneKey, action.hardwareId, System.currentTimeMillis()
        )
        val json = JSONObject()
            .put("isAdmin", details.isAdmin)
            .put("memberId", details.memberId)
            .put("phoneKey", android.util.Base64.encodeToString(details.phoneKey, android.util.Base64.NO_WRAP))
            .put("hardwareId", details.hardwareId)
            .put("activeTime", details.activeTime)
        // The keys go in only as a set of three. An ADD without them replaces the whole entry, so
        // keys stored before are lost.
        if (action.ownerId != null && action.localKey != null && action.secKey != null) {
            json.put("ownerId", action.ownerId).put("localKey", action.localKey).put("secKey", action.secKey)
        }
        return prefs.edit().putString(key, json.toString()).commit()
    }

    fun findCardAction(uid: String, deviceId: String): NfcCardAction? {
        val json = read(uid, deviceId) ?: return null
        // The action is always ADD, since removed cards have no entry. activeTime is not read
        // back, and absent keys come back as null.
        return NfcCardAction(
            ActionType.ADD, uid, deviceId, json.getBoolean("isAdmin"), json.getInt("memberId"),
            android.util.Base64.decode(json.getString("phoneKey"), android.util.Base64.NO_WRAP),
            json.getInt("hardwareId"), json.optString("ownerId", null), json.optString("localKey", null),
            json.optString("secKey", null)
        )
    }

    fun findDeviceKeys(uid: String, deviceId: String): DeviceKeys? {
        val json = read(uid, deviceId) ?: return null
        // ownerId is only written together with the other two keys, so its presence means all
        // three exist.
        if (!json.has("ownerId")) {
            return null
        }
        return DeviceKeys(json.getString("ownerId"), json.getString("localKey"), json.getString("secKey"))
    }

    /**
     * Returns null when nothing is stored for the pair.
     */
    private fun read(uid: String, deviceId: String): JSONObject? =
        prefs.getString(key(uid, deviceId), null)?.let { JSONObject(it) }
}
