/*
 * Wraps another OTA status listener: each status change goes to the owner first, then is read for
 * upgrade statistics. Only events whose payload is a ThingDevUpgradeStatusBean are counted. Status
 * 100 stores a start timestamp per device in the OTALogRecorder singleton. Statuses 3, 4 and 7
 * measure the elapsed time against that stored start, record a V1 event and then, unless the
 * failure is whitelisted, one or two V2 events.
 */
package com.calverex.smart.ota.ui.kit.stat

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.panel.ota.listener.IOtaStatusListener

class OtaDataStatistProxyCallback(
    val owner: IOtaStatusListener
) : IOtaStatusListener {

    override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String?, obj: Any?) {
        // The owner is called before any statistics work, so it sees every event, including those
        // the statistics step ignores.
        owner.onStatusChanged(otaStatus, otaType, devId, obj)
        dealDataStatistics(otaStatus, otaType, obj)
    }

    private fun dealDataStatistics(status: Int, otaType: Int, data: Any?) {
        // Any other payload type, or null, ends statistics here. The device id is read from the
        // bean, not from the devId argument.
        val upgradeStatusBean = data as? ThingDevUpgradeStatusBean ?: return
        val curDevId = upgradeStatusBean.devId
        dealDevOtaDataStatist(curDevId, status, otaType, upgradeStatusBean)
    }

    private fun dealDevOtaDataStatist(
        curDevId: String,
        status: Int,
        otaType: Int,
        upgradeStatusBean: ThingDevUpgradeStatusBean
    ) {
        // Every other status value is ignored for statistics.
        when (status) {
            // 开始升级
            100 -> {
                onOtaStart(curDevId)
            }
            // 失败、超时、成功
            4,
            7,
            3 -> {
                onOneUpgradeTaskFinish(curDevId, status, otaType, upgradeStatusBean)
            }
        }
    }


    private fun checkErrorInWhiteList(errorCode: String?): Boolean {
        // Exact string match, so a null error code never matches.
        return errorCode in WHITE_LIST_ERROR
    }

    /**
     * 收到OTA开始指令
     */
    private fun onOtaStart(curDevId: String) {
        val startTs = System.currentTimeMillis()
        L.d(TAG, "dealDevOtaDataStatist >> [$curDevId] start at: $startTs")
        OTALogRecorder.getInstance().setOtaStartTime(curDevId, startTs)
    }

    /**
     * 一次OTA任务结束
     */
    private fun onOneUpgradeTaskFinish(
        curDevId: String,
        result: Int,
        otaType: Int,
        upgradeStatusBean: ThingDevUpgradeStatusBean
    ) {
        // Cost time is the current time minus the start the recorder holds for this device, which
        // status 100 set earlier.
        val costTime =
            System.currentTimeMillis() - OTALogRecorder.getInstance().getCurDevStartTime(curDevId)
        L.d(
            TAG,
            "dealDevOtaDataStatist >> [$curDevId] ota end result: $result, cost time: $costTime."
        )
        //记录V1 上报
        OTALogRecorder.getInstance().recordOtaEventV1(curDevId, result)
        //记录V2 上报
        val paramMap = HashMap<String, Any>()
        // 特判白名单，如果命中则不进行V2上报
        if (result == 4 &&
            checkErrorInWhiteList(upgradeStatusBean.errorCode)
        ) {
            // A failure (4) whose error code is in WHITE_LIST_ERROR gets only the V1 event.
            // Timeout (7) and success (3) are never filtered here.
            return
        }
        if (result == 3) {
            // Success sends a single V2 event with status 1 and no error event.
            paramMap["status"] = 1
            OTALogRecorder.getInstance().recordOtaEventV2(
                "thing_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", paramMap
            )
            return
        } else {
            // Failure and timeout send status 0 first. The same map is then cleared and refilled,
            // so the second event carries only errorCode and errorReason.
            paramMap["status"] = 0
            OTALogRecorder.getInstance().recordOtaEventV2(
                "thing_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", paramMap
            )
            // 记录V2 错误信息上报
            paramMap.clear()
            // OTA超时，进行特判
            if (result == 7) {
                // 错误码设为1024
                paramMap["errorCode"] = 1024
                // 超时原因
                paramMap["errorReason"] = "ota upgrade timeout"
            } else {
                // Null code or message becomes an empty string because the map's values are
                // non-null Any.
                paramMap.put("errorCode", upgradeStatusBean.errorCode ?: "")
                paramMap.put("errorReason", upgradeStatusBean.errorMsg ?: "")
            }
            OTALogRecorder.getInstance().recordOtaEventV2(
                "thing_xzrzuq6tj7fbacedepnajgp80chsqwoi", paramMap
            )
        }
    }

    companion object {
        const val TAG = "OtaDataStatistProxyCallback"

        /**
         * Failure codes that skip V2 reporting, compared as strings against the bean's errorCode.
         */
        val WHITE_LIST_ERROR = listOf(
            "5000",
            "5013",
            "5004",
            "5005"
        )
    }
}
