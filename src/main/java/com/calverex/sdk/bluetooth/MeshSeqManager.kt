package com.calverex.sdk.bluetooth

import android.content.Context
import android.content.SharedPreferences
import com.calverex.smart.sdk.ThingSdk

/**
 * Sequence numbers of the BLE mesh, kept on the phone so that they only grow: the phone's own per
 * mesh (each message it sends takes the next), and the last one taken from each node (a frame
 * whose number is not above it is a replay).
 */
class MeshSeqManager private constructor() {
    companion object {
        private val INSTANCE = MeshSeqManager()

        @JvmStatic
        fun getInstance(): MeshSeqManager = INSTANCE
    }

    private fun prefs(): SharedPreferences =
        ThingSdk.getApplication().getSharedPreferences("thing_ble_mesh_seq", Context.MODE_PRIVATE)

    fun getSeqNumber(meshId: String?): Int = prefs().getInt("seq_$meshId", 0)

    @Synchronized
    fun getNextSeqNumber(meshId: String?): Int {
        val next = getSeqNumber(meshId) + 1
        prefs().edit().putInt("seq_$meshId", next).apply()
        return next
    }

    fun getSeqAck(meshId: String?, sourceAddress: String?): Int = prefs().getInt("ack_${meshId}_$sourceAddress", 0)

    fun setSeqAck(seq: Int, meshId: String?, sourceAddress: String?) {
        prefs().edit().putInt("ack_${meshId}_$sourceAddress", seq).apply()
    }
}
