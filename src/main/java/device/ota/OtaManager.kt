package device.ota

import com.calverex.sdk.ble.core.manager.a_2
import app.tlv.TlvHelper
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.ota.IDeviceOTAManager
import com.calverex.smart.device.ota.bean.BatchOtaDevListBean
import com.calverex.smart.device.ota.bean.OTAProgressBean
import com.calverex.smart.device.ota.bean.RssiSupportBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean

class OtaManager : IDeviceOTAManager {
    /**
     * Every call is skipped while business is null, and the listener then gets no result.
     */
    @JvmField
    var business: OtaApi? = null

    /**
     * gwId is passed to a_2.e and sent again as devId; productOrSubId is sent as the type field.
     */
    override fun queryOTAProgress(gwId: String, productOrSubId: Int, listener: Business.ResultListener) {
        business?.apply {
            val apiParams = a_2.e(gwId, "thing.m.device.upgrade.process.info", "1.1", listener)
            TlvHelper.putStringAndInt(productOrSubId, apiParams, "devId", gwId, "type")
            asyncRequest(apiParams, OTAProgressBean::class.java, listener)
        }
    }

    override fun queryDeviceRssi(devId: String, listener: Business.ResultListener) {
        business?.apply {
            val apiParams = a_2.e(devId, "thing.m.device.upgrade.rssi.info.query", "1.1", listener)
            apiParams.apply {
                putPostData("devId", devId)
                // Inside apply, apiParams and the receiver are the same object.
                apiParams.isSessionRequire = true
            }
            asyncRequest(apiParams, RssiSupportBean::class.java, listener)
        }
    }

    override fun getBLEOTAUpgradeInfo(grpId: String, listener: Business.ResultListener) {
        business?.apply {
            // Built directly with ApiParams rather than a_2.e, at version 1.2, with grpId sent as
            // devId.
            val apiParams = ApiParams("thing.m.device.upgrade.info", "1.2")
            apiParams.isSessionRequire = true
            apiParams.putPostData("devId", grpId)
            // The response is read as a list of BLEUpgradeBean.
            asyncArrayList(
                apiParams, BLEUpgradeBean::class.java, listener
            )
        }
    }

    override fun queryHasUpgradeInfoDeviceList(grpId: String, listener: Business.ResultListener) {
        business?.apply {
            val apiParams = a_2.e(grpId, "m.life.device.upgrade.list", "1.1", listener)
            // grpId is sent here as gid, not as devId.
            apiParams.putPostData("gid", grpId)
            apiParams.isSessionRequire = true
            asyncRequest(
                apiParams, UpgradeDevListBean::class.java, listener
            )
        }
    }

    override fun queryHasTogetherBatchOtaDevList(
        devId: String,
        listener: Business.ResultListener
    ) {
        business?.apply {
            // This endpoint is requested at version 2.0, unlike the 1.1 calls above.
            val apiParams = a_2.e(devId, "m.thing.firmware.upgrade.info.get", "2.0", listener)
            apiParams.apply {
                putPostData("devId", devId)
                apiParams.isSessionRequire = true
            }
            asyncRequest(apiParams, BatchOtaDevListBean::class.java, listener)
        }
    }

    /**
     * Does nothing if business was never set.
     */
    override fun onDestroy() {
        business?.onDestroy()
    }
}
