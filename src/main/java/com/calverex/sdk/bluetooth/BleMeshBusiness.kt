/*
 * Asks the cloud to add a BLE mesh for a home, posting the home id as gid with the login session;
 * the listener gets the parsed mesh bean.
 */
package com.calverex.sdk.bluetooth

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.sdk.bean.BleMeshBean

/** The home's BLE mesh in the cloud. */
class BleMeshBusiness : Business() {
    fun createBleMesh(homeId: Long, listener: ResultListener<BleMeshBean>) {
        val params = ApiParams("thing.m.device.ble.mesh.add", "1.0")
        params.putPostData("gid", homeId)
        params.setSessionRequire(true)
        asyncRequest(params, BleMeshBean::class.java, listener)
    }
}
