package com.calverex.smart.activator.ui.kit.page

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.utils.fileprovider.NetworkResetDataProvider
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The device guide page ("activator_device_guide"): how to get the device ready for pairing. A
 * category (LEVEL_THIRD_DETAIL) becomes the pairing's target category and its link mode's reset
 * steps are shown (NetworkResetDataProvider: the one-page text when the category has no steps); a
 * product's guide (GUIDE_INFO_BEAN) shows its tip and steps. Next goes on to pairing in that link mode,
 * with the Wi-Fi given, else with the gateway and device given; a product paired over Bluetooth is
 * first searched for near the phone, and the device found is offered on the search-result page
 * (the failure page when none is found).
 */
class DeviceGuideActivity : BaseActivity() {
    private var searchKey: ThingActivatorScanKey? = null

    override fun getPageName(): String = "DeviceGuideActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activator_activity_page)
        val extras = intent.extras ?: Bundle()
        val category = extras.getSerializable(RouterOperator.LEVEL_THIRD_DETAIL) as? CategoryLevelThirdBean
        val productGuide = extras.getSerializable(RouterOperator.GUIDE_INFO_BEAN) as? ThingPidGuideInfoBean
        category?.let { ActivatorContext.targetActivatorCategory = it }
        val linkMode = extras.getInt(RouterOperator.LINK_MODE, -1).takeIf { it >= 0 }
            ?: category?.linkModes?.firstOrNull()?.linkMode ?: productGuide?.linkMode ?: -1
        val provider = NetworkResetDataProvider()
        val steps = when {
            productGuide != null -> productGuide.guideInfo
            provider.isUseFullReset(linkMode) -> listOf(provider.getFullDesc(linkMode)).filter { it.isNotEmpty() }
            else -> provider.getStepData(linkMode).mapNotNull { it.desc }
        }
        findViewById<TextView>(R.id.tv_page_title).text = category?.name
        findViewById<TextView>(R.id.tv_page_content).text = productGuide?.tip
        findViewById<ListView>(R.id.lv_page_list).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            steps.mapIndexed { i, step -> "${i + 1}. $step" })
        findViewById<View>(R.id.btn_page_pre).visibility = View.GONE
        val next = findViewById<Button>(R.id.btn_page_next)
        next.text = provider.getBtnText(linkMode).ifEmpty { getString(R.string.next) }
        next.setOnClickListener {
            val ssid = extras.getString(RouterOperator.SSID)
            if (productGuide != null && foundFirst(linkMode)) {
                next.isEnabled = false
                search(linkMode, productGuide.productId, ssid, extras.getString(RouterOperator.PASS))
                return@setOnClickListener
            }
            if (ssid != null) {
                RouterOperator.gotoLoadingPage(this, linkMode, ssid, extras.getString(RouterOperator.PASS), extras.getString(RouterOperator.SOURCE_FROM))
            } else {
                RouterOperator.gotoLoadingPage(this, linkMode, null, extras.getString(RouterOperator.GWID),
                    extras.getString(RouterOperator.UUID), extras.getString(RouterOperator.MAC))
            }
            finish()
        }
    }

    /** Searches for the product's device over Bluetooth: the first one found goes on to the search-result page to be added. */
    private fun search(linkMode: Int, productId: String?, ssid: String?, password: String?) {
        searchKey = ThingActivatorCoreKit.getScanDeviceManager().startBlueToothDeviceSearch(SEARCH_TIMEOUT, listOf(ScanType.SINGLE), object : ThingActivatorScanCallback {
            override fun deviceFound(bean: ThingActivatorScanDeviceBean) = runOnUiThread {
                if (bean.productId != productId || isFinishing) return@runOnUiThread
                RouterOperator.goToSearchResult(this@DeviceGuideActivity, linkMode, ssid, password, null, arrayListOf(bean), 120L)
                finish()
            }

            override fun deviceRepeat(bean: ThingActivatorScanDeviceBean) {}

            override fun deviceUpdate(bean: ThingActivatorScanDeviceBean) {}

            override fun scanFailure(bean: ThingActivatorScanFailureBean) {}

            override fun scanFinish() = runOnUiThread {
                if (isFinishing) return@runOnUiThread
                RouterOperator.goToFailurePage(this@DeviceGuideActivity, linkMode, "DEVICE_NOT_FOUND")
                finish()
            }
        })
    }

    override fun onDestroy() {
        ThingActivatorCoreKit.getScanDeviceManager().stopScan(searchKey)
        super.onDestroy()
    }

    companion object {
        private const val SEARCH_TIMEOUT = 20_000L

        /** Whether a link mode's pairing needs its device found near the phone first (the Bluetooth modes). */
        fun foundFirst(linkMode: Int) = SearchResultActivity.modeOf(linkMode) in
            setOf(ThingDeviceActiveModeEnum.SINGLE_BLE, ThingDeviceActiveModeEnum.BLE_WIFI)
    }
}
