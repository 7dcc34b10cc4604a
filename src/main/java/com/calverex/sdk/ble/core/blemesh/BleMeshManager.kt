/*
 * Holds the current mesh network description and a one-byte nid derived from its app key. Creating
 * a mesh goes through BleMeshBusiness, and CreateBleMeshCallback feeds the result back into
 * updateBleMeshBean before notifying the caller. BleMeshControllerManager reads bleMeshBean's
 * meshId to pick mesh devices and to build controllers.
 */
package com.calverex.sdk.ble.core.blemesh

import android.text.TextUtils
import com.calverex.sdk.bluetooth.BleMeshBusiness
import com.calverex.sdk.bluetooth.MeshByteUtil
import com.calverex.smart.android.blemesh.ble.IBleMeshManager
import com.calverex.smart.android.common.utils.AESECBUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.BleMeshBean

object BleMeshManager : IBleMeshManager {
    private const val TAG = "BleMeshManager"

    private val business by lazy {
        BleMeshBusiness()
    }

    var bleMeshBean: BleMeshBean? = null

    /**
     * Stays 0 until a non-empty app key is processed successfully; a later bean without a usable
     * app key keeps the previous value.
     */
    var nid: Byte = 0

    override fun createBleMesh(tempId: Long, callback: IThingResultCallback<BleMeshBean>?) {
        business.createBleMesh(tempId, CreateBleMeshCallback(callback))
    }

    /**
     * The comparison is null-safe: a null meshId matches only a stored bean whose meshId is also
     * null.
     */
    override fun getBleMeshBean(meshId: String?): BleMeshBean? {
        return if (meshId.equals(bleMeshBean?.meshId)) bleMeshBean else null
    }

    override fun updateBleMeshBean(bleMeshBeans: MutableList<out BleMeshBean>?) {
        updateBleMeshBean(bleMeshBeans, false)
    }

    //通过appKey经AES加密计算得出nid
    private fun calculateNid(appkey: String?) {
        appkey?.let {
            if (!TextUtils.isEmpty(appkey)) {
                try {
                    nid = AESECBUtil.encrypt(
                        "net_id_calculate".toByteArray(), MeshByteUtil.hexStringToBytes(appkey)
                    )[0]
                    L.i(TAG, "calculateNid, nid:$nid")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Only the first element is used and the rest are ignored. A null first element clears
     * bleMeshBean but keeps nid. isUpdateByCreate is only logged.
     */
    internal fun updateBleMeshBean(
        bleMeshBeans: List<BleMeshBean?>?, isUpdateByCreate: Boolean
    ) {
        L.i(TAG, "updateBleMeshBean, isUpdateByCreate:$isUpdateByCreate")
        if (!bleMeshBeans.isNullOrEmpty()) {
            bleMeshBean = bleMeshBeans[0]
            bleMeshBean?.let {
                val meshId = bleMeshBean?.meshId
                val appKey = bleMeshBean?.appKey
                L.i(TAG, "updateBleMeshBean, meshId:$meshId")

                //通过appKey 计算nid
                appKey?.let {
                    calculateNid(appKey)
                }
            }
        } else {
            L.e(TAG, "updateBleMeshBean error , the bleMeshBeans is empty")
        }
    }
}
