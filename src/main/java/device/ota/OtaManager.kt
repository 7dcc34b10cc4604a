/*
 * Queries firmware upgrade data for single devices and groups by building requests and handing
 * them to the OtaApi in business, which parses each reply into the bean type the listener expects.
 * Four requests are made with ApiParamsHelper.createParams and a trailing true, while
 * getBLEOTAUpgradeInfo builds ApiParams directly. All but queryOTAProgress set isSessionRequire
 * explicitly. Each method has its own fixed API version (1.1, 1.2 or 2.0). While business is null,
 * every method, onDestroy included, returns without sending anything or calling the listener.
 */
package device.ota

import com.calverex.sdk.ble.core.manager.ApiParamsHelper
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.ota.IDeviceOTAManager
import com.calverex.smart.device.ota.bean.BatchOtaDevListBean
import com.calverex.smart.device.ota.bean.OTAProgressBean
import com.calverex.smart.device.ota.bean.RssiSupportBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean

class OtaManager : IDeviceOTAManager {
    @JvmField
    var business: OtaApi? = null

    /**
     * gwId is the request's subject and is sent as devId; productOrSubId is sent as the type field.
     */
    override fun queryOTAProgress(gwId: String, productOrSubId: Int, listener: Business.ResultListener<OTAProgressBean>) {
        business?.apply {
            val apiParams = ApiParamsHelper.createParams("thing.m.device.upgrade.process.info", "1.1", true)
            apiParams.putPostData("devId", gwId)
            apiParams.putPostData("type", productOrSubId)
            asyncRequest(apiParams, OTAProgressBean::class.java, listener)
        }
    }

    override fun queryDeviceRssi(devId: String, listener: Business.ResultListener<RssiSupportBean>) {
        business?.apply {
            val apiParams = ApiParamsHelper.createParams("thing.m.device.upgrade.rssi.info.query", "1.1", true)
            apiParams.apply {
                putPostData("devId", devId)
                // Inside this apply block apiParams and the receiver are the same object, so this
                // sets the session flag on the request that is sent next.
                apiParams.isSessionRequire = true
            }
            asyncRequest(apiParams, RssiSupportBean::class.java, listener)
        }
    }

    override fun getBLEOTAUpgradeInfo(grpId: String, listener: Business.ResultListener<ArrayList<BLEUpgradeBean>>) {
        business?.apply {
            // Built directly with ApiParams rather than ApiParamsHelper.createParams, at version 1.2, with grpId sent as
            // devId.
            val apiParams = ApiParams("thing.m.device.upgrade.info", "1.2")
            apiParams.isSessionRequire = true
            apiParams.putPostData("devId", grpId)
            // The reply is read as a list, with one BLEUpgradeBean per entry.
            asyncArrayList(
                apiParams, BLEUpgradeBean::class.java, listener
            )
        }
    }

    override fun queryHasUpgradeInfoDeviceList(grpId: String, listener: Business.ResultListener<UpgradeDevListBean>) {
        business?.apply {
            val apiParams = ApiParamsHelper.createParams("m.life.device.upgrade.list", "1.1", true)
            // The group id goes out under the key gid here, while getBLEOTAUpgradeInfo sends its
            // grpId under devId.
            apiParams.putPostData("gid", grpId)
            apiParams.isSessionRequire = true
            asyncRequest(
                apiParams, UpgradeDevListBean::class.java, listener
            )
        }
    }

    override fun queryHasTogetherBatchOtaDevList(
        devId: String,
        listener: Business.ResultListener<BatchOtaDevListBean>
    ) {
        business?.apply {
            // Uses version 2.0, the highest in this class, and the lookup is keyed by one device
            // id rather than a group.
            val apiParams = ApiParamsHelper.createParams("m.thing.firmware.upgrade.info.get", "2.0", true)
            apiParams.apply {
                putPostData("devId", devId)
                apiParams.isSessionRequire = true
            }
            asyncRequest(apiParams, BatchOtaDevListBean::class.java, listener)
        }
    }

    override fun onDestroy() {
        business?.onDestroy()
    }
}
