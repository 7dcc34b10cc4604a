/*
 * Decides whether a DeviceBean is a sub-device under a dynamic gateway by reading its category
 * string. The first comma-separated segment of the category is taken, and its third character
 * marks gateway support; a device with that support whose communicationId differs from its devId
 * counts as an election sub-device.
 */
package com.calverex.smart.device.info.utils

import android.text.TextUtils
import com.calverex.smart.sdk.bean.DeviceBean

object ElectionGatewayUtils {

    private fun getDeviceMainVenderId(pcc: String): String {
        if (!TextUtils.isEmpty(pcc)) {
            // For example "ab3,xy" yields "ab3"; a category with no comma is returned whole.
            return pcc.split(",")[0]
        }
        return ""
    }

    private fun isOnline(data: DeviceBean): Boolean {
        val bean = data
        if (bean.isBluetooth || bean.isBleMesh || bean.isBeacon) {
            when {
                bean.productBean.hasWifi() -> {
                    return if (bean.isBlueMeshWifi) bean.isCloudOnline else bean.isOnline
                }

                else -> {
                    return true
                }
            }
        } else {
            return bean.isOnline
        }
    }

    /**
     * 判断动态网关
     * @param deviceBean DeviceBean?
     * @return Boolean 是否动态网关
     */
    private fun isSupportDynamicGateway(deviceBean: DeviceBean?): Boolean {
        return try {
            deviceBean?.category?.let { pcc ->
                val category = getDeviceMainVenderId(pcc).ifEmpty {
                    return@let false
                }
                // A segment shorter than three characters throws StringIndexOutOfBoundsException,
                // which the catch turns into false; a null bean or category also gives false.
                return@let category[2] == '3'
            } ?: return false
        } catch (e: Exception) {
            false
        }
    }

    private fun isSupportElection(deviceBean: DeviceBean?): Boolean {
        val isSupportElection = deviceBean?.let { model ->
            val online = isOnline(model)

            online && model.devId == model.communicationId && model.meta?.get("supportElection") as? Boolean ?: false
        } ?: false
        return isSupportElection
    }

    fun isElectionSubDevice(deviceBean: DeviceBean): Boolean {
        return isSupportDynamicGateway(deviceBean)
                && deviceBean.communicationId != deviceBean.devId
    }
}
