/*
 * Rows live in two maps keyed by a device key (uniqueId, UUID or MAC, or devId), and show()
 * rebuilds the whole list from them. pair() first fetches the home's token when extras hold none,
 * then builds a ThingDeviceActiveBuilder from the extras and starts a new active manager. Each
 * outcome calls `then`, which in the Add flow is pairFrom(next index), so devices pair strictly
 * one after another. Callbacks arriving after destroy are dropped, and onDestroy stops the last
 * manager started.
 */
package com.calverex.smart.activator.ui.kit.page

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.activator.plug.mesosphere.api.IWifiInfoCallback
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The search-result page ("activator-search-result", RouterOperator's keys): the devices found
 * (SCAN_DEVICE_LIST) and those already added (SUCCESS_DEVICEID_LIST), each with its state. Add pairs
 * the found ones into the current home, one after another, each in the first mode it supports, on
 * the Wi-Fi given, else (when one of them joins Wi-Fi) on the Wi-Fi entered on the Wi-Fi input page.
 * Opened to pair (NAV_TYPE 1) it pairs at once in LINK_MODE's mode with the Wi-Fi, token, gateway
 * and device given (a Matter setup code under MATTER_QRCODE_BEAN); NAV_TYPE 3 shows the failure code. Without a token it fetches the home's first.
 */
class SearchResultActivity : BaseActivity() {
    /**
     * Insertion order keeps rows where they first appeared; showing a key again updates its row in
     * place.
     */
    private val names = LinkedHashMap<String, String>()
    /**
     * A state stays here after its key leaves names, but only keys in names are drawn.
     */
    private val states = HashMap<String, String>()
    /**
     * Filled in extra order; pairFrom walks it by index.
     */
    private val found = ArrayList<ThingActivatorScanDeviceBean>()
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Written to later (SSID and PASS from the Wi-Fi page, TOKEN from the fetch), so later pair
     * calls reuse those values.
     */
    private lateinit var extras: Bundle
    /**
     * Holds only the latest manager; each pair call replaces it.
     */
    private var manager: IThingActiveManager? = null

    override fun getPageName(): String = "SearchResultActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activator_activity_page)
        extras = intent.extras ?: Bundle()
        // Backed by a mutable list, since show() clears and refills it.
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        findViewById<ListView>(R.id.lv_page_list).adapter = adapter
        findViewById<View>(R.id.btn_page_pre).visibility = View.GONE
        val title = findViewById<TextView>(R.id.tv_page_title)
        val add = findViewById<Button>(R.id.btn_page_next)

        @Suppress("UNCHECKED_CAST")
        (extras.getSerializable(RouterOperator.SCAN_DEVICE_LIST) as? List<ThingActivatorScanDeviceBean>)?.forEach {
            found += it
            show(it.uniqueId, it.name ?: it.uniqueId, getString(R.string.activator_device_found))
        }
        extras.getStringArrayList(RouterOperator.SUCCESS_DEVICEID_LIST)?.forEach {
            show(it, ThingHomeSdk.getDataInstance().getDeviceBean(it)?.name ?: it, getString(R.string.activator_device_added))
        }
        // NAV_TYPE is 2 when absent, which falls to the else branch and shows the found-device
        // list.
        when (extras.getInt(RouterOperator.NAV_TYPE, 2)) {
            3 -> {
                title.setText(R.string.activator_pairing_failed)
                findViewById<TextView>(R.id.tv_page_content).text = extras.getString(RouterOperator.FAILURE_CODE)
                add.visibility = View.GONE
            }
            1 -> {
                title.setText(R.string.activator_pairing_title)
                add.visibility = View.GONE
                val key = extras.getString(RouterOperator.UUID) ?: extras.getString(RouterOperator.SUB_DEV_MAC) ?: ""
                show(key, extras.getString(RouterOperator.DEVICE_NAME) ?: getString(R.string.config_new_device), getString(R.string.activator_device_adding))
                // device is null here, so a success takes the branch that lists the joined device
                // under its devId, and `then` does nothing because no device follows. An unknown
                // link mode gives a null mode, and the row shows NO_MODE.
                pair(key, modeOf(extras.getInt(RouterOperator.LINK_MODE, -1)), null) {}
            }
            else -> {
                title.setText(R.string.activator_search_result_title)
                add.setText(R.string.thing_activator_discover_add)
                // Add is hidden when nothing was found, so pairFrom only ever starts on a
                // non-empty list.
                add.visibility = if (found.isEmpty()) View.GONE else View.VISIBLE
                add.setOnClickListener {
                    // Nothing re-enables Add, so the chain runs once per page.
                    add.isEnabled = false
                    // Asks for Wi-Fi only when none was given and at least one device's first
                    // supported mode, the one pairFrom uses, is a Wi-Fi mode.
                    if (extras.getString(RouterOperator.SSID) == null && found.any { it.supprotActivatorTypeList.firstOrNull() in WIFI_MODES }) {
                        ThingDeviceActivatorManager.getWifiOperateManager().startWifiChange(this, object : IWifiInfoCallback {
                            override fun wifiInfo(ssid: String, password: String) {
                                // Stored in extras so that pair() hands them to every device's
                                // builder.
                                extras.putString(RouterOperator.SSID, ssid)
                                extras.putString(RouterOperator.PASS, password)
                                pairFrom(0)
                            }
                        })
                    } else {
                        pairFrom(0)
                    }
                }
            }
        }
    }

    /** Pairs the found devices from index [from] on, the next once the one before has an outcome. */
    private fun pairFrom(from: Int) {
        // Ends the chain past the last index.
        val device = found.getOrNull(from) ?: return
        // The !! holds because onCreate gave every found device a row.
        show(device.uniqueId, names[device.uniqueId]!!, getString(R.string.activator_device_adding))
        // An empty mode list gives a null mode, which fails this row as NO_MODE and goes straight
        // on to the next device.
        pair(device.uniqueId, device.supprotActivatorTypeList.firstOrNull(), device) { pairFrom(from + 1) }
    }

    private fun pair(key: String, mode: ThingDeviceActiveModeEnum?, device: ThingActivatorScanDeviceBean?, then: () -> Unit) {
        if (mode == null) {
            show(key, names[key]!!, getString(R.string.activator_device_add_failed, "NO_MODE"))
            then()
            return
        }
        // Without a service or current home the id is 0, which skips the token fetch and pairs
        // with relation id 0.
        val homeId = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)?.currentGid ?: 0L
        // The fetched token is stored in extras, so the retry and every later device skip this
        // fetch.
        if (extras.getString(RouterOperator.TOKEN).isNullOrEmpty() && homeId > 0) {
            // The home's pairing token first, as the Wi-Fi and gateway modes need one.
            ThingActivatorCoreKit.getCommonBizOpt().getTokenByRelation(homeId, object : IResultResponse {
                override fun onSuccess(result: Any?) {
                    extras.putString(RouterOperator.TOKEN, result as String?)
                    // The retry is posted to the UI thread and dropped if the page is gone.
                    runOnUiThread { if (!isDestroyed) pair(key, mode, device, then) }
                }
                // A token failure marks this row failed with the code, and the chain moves on.
                override fun onError(code: String?, msg: String?) = outcome(key, getString(R.string.activator_device_add_failed, code), then)
            })
            return
        }
        // Extras that are absent reach the builder as null; the timeout is 120 when ACTIVE_TIMEOUT
        // is absent.
        val builder = ThingDeviceActiveBuilder().setActiveModel(mode).setContext(this).setRelationId(homeId)
            .setSsid(extras.getString(RouterOperator.SSID)).setPassword(extras.getString(RouterOperator.PASS))
            .setToken(extras.getString(RouterOperator.TOKEN)).setGwId(extras.getString(RouterOperator.GWID))
            .setUuid(extras.getString(RouterOperator.UUID)).setPid(extras.getString(RouterOperator.PID))
            .setInstallCode(extras.getString(RouterOperator.INSTALL_CODE)).setSubDevMac(extras.getString(RouterOperator.SUB_DEV_MAC))
            .setMatterPayload(extras.getString(RouterOperator.MATTER_QRCODE_BEAN))
            .setTimeOut(extras.getLong(RouterOperator.ACTIVE_TIMEOUT, 120L))
            .setListener(object : IThingDeviceActiveListener {
                // Find and bind are ignored, so the row reads "adding" until success, error or
                // limit.
                override fun onFind(devId: String) {}
                override fun onBind(devId: String) {}
                // In the Add flow the scanned device's own row turns "added"; outcome() handles
                // the thread hop and the destroyed check.
                override fun onActiveSuccess(deviceBean: DeviceBean) = if (device != null) outcome(key, getString(R.string.activator_device_added), then) else runOnUiThread {
                    // Opened to pair: each device that joined is listed under its own name.
                    if (isDestroyed) return@runOnUiThread
                    // The placeholder row is dropped so only the joined device's devId row shows;
                    // a second success for the same key adds another devId row.
                    names.remove(key)
                    show(deviceBean.devId, deviceBean.name ?: deviceBean.devId, getString(R.string.activator_device_added))
                    then()
                }
                // Error and limit codes go into the failed text, and the chain continues either
                // way.
                override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) =
                    outcome(key, getString(R.string.activator_device_add_failed, errorBean.errCode), then)
                override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) =
                    outcome(key, getString(R.string.activator_device_add_failed, limitBean.errorCode), then)
            })
        // Only the Add flow hands a scanned device to the builder.
        device?.let { builder.setThingActivatorScanDeviceBean(it) }
        // The previous manager is overwritten here, not stopped.
        manager = ThingActivatorCoreKit.getActiveManager().newThingActiveManager().also { it.startActive(builder) }
    }

    /**
     * If the page is destroyed, or the key has no row (such as after its placeholder was removed),
     * this returns without calling `then`, which ends the chain.
     */
    private fun outcome(key: String, state: String, then: () -> Unit) = runOnUiThread {
        if (isDestroyed) return@runOnUiThread
        show(key, names[key] ?: return@runOnUiThread, state)
        then()
    }

    /**
     * Redraws every row, not only the changed one: names {a: "Lamp", b: "Plug"} with states {a:
     * "added", b: "adding"} gives "Lamp: added", "Plug: adding".
     */
    private fun show(key: String, name: String, state: String) {
        names[key] = name
        states[key] = state
        // Turning auto-notify off keeps clear and addAll from each redrawing; the one notify at
        // the end does it.
        adapter.setNotifyOnChange(false)
        adapter.clear()
        adapter.addAll(names.map { (id, n) -> "$n: ${states[id]}" })
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Stops only the latest manager that was started.
        manager?.stopActive()
        super.onDestroy()
    }

    companion object {
        /**
         * Used only to decide whether Add must ask for Wi-Fi first.
         */
        private val WIFI_MODES = setOf(ThingDeviceActiveModeEnum.EZ, ThingDeviceActiveModeEnum.AP, ThingDeviceActiveModeEnum.BLE_WIFI,
            ThingDeviceActiveModeEnum.MULT_MODE, ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST, ThingDeviceActiveModeEnum.BLE_WIFI_BATCH)

        /**
         * Config modes whose names differ from the engine's; all others are matched by name in
         * modeOf.
         */
        private val RENAMED = mapOf(
            ConfigModeEnum.ZIGSUB to ThingDeviceActiveModeEnum.ZIGBEE_SUB, ConfigModeEnum.BT to ThingDeviceActiveModeEnum.SINGLE_BLE,
            ConfigModeEnum.BLE to ThingDeviceActiveModeEnum.SINGLE_BLE, ConfigModeEnum.BLE_NFC to ThingDeviceActiveModeEnum.SINGLE_BLE,
            ConfigModeEnum.BT_WIFI_MERGE to ThingDeviceActiveModeEnum.BLE_WIFI,
            ConfigModeEnum.ROUTER_BOARDBAND to ThingDeviceActiveModeEnum.ROUTER_BROADBAND,
            ConfigModeEnum.REPLACE_PID_MULTI_MODE to ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE,
        )

        /** The engine's mode for a link mode (ConfigModeEnum.type): the one of its name, else its counterpart. */
        fun modeOf(linkMode: Int): ThingDeviceActiveModeEnum? {
            // An unknown link mode, such as the -1 default, gives null.
            val config = ConfigModeEnum.values().firstOrNull { it.type == linkMode } ?: return null
            // ConfigModeEnum.BT maps through RENAMED to SINGLE_BLE, while EZ maps by its name to
            // ThingDeviceActiveModeEnum.EZ; a name with no match gives null.
            return RENAMED[config] ?: ThingDeviceActiveModeEnum.values().firstOrNull { it.name == config.name }
        }
    }
}
