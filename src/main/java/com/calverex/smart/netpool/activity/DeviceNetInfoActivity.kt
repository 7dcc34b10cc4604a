/*
 * Builds one DeviceNetSetManager for the device named in the intent, then asks it for the device's
 * current Wi-Fi and its backup networks. Each answer returns to a callback that fills a view or
 * shows the error message as a toast. Every backup row carries its network's hash, which a tap
 * hands to the manager to switch the device. The manager is released in onDestroy.
 */
package com.calverex.smart.netpool.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.device.net.DeviceNetSetManager
import com.calverex.smart.device.net.usecase.R
import com.calverex.smart.device.net.usecase.usecase.DefaultNetSettingUsecase
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The device network page (route "DeviceNetInfo", the device under "devId"): the Wi-Fi the device is on
 * and its backup networks; tapping a backup network switches the device to it.
 */
class DeviceNetInfoActivity : BaseActivity() {
    private lateinit var manager: DeviceNetSetManager

    override fun getPageName(): String = "DeviceNetInfoActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_net_info_activity)
        initToolbar()
        setTitle(getString(R.string.device_net_title))
        setDisplayHomeAsUpEnabled()
        // The lateinit manager is set here, before showCurrent and the list request, which both
        // use it; a missing id gives an empty string, not null.
        manager = DeviceNetSetManager(intent.getStringExtra(DefaultNetSettingUsecase.KEY_ID) ?: "")
        showCurrent()
        manager.getDeviceBackupWiFiList(object : IThingDataCallback<BackupWifiListInfo?> {
            override fun onSuccess(result: BackupWifiListInfo?) {
                val rows = findViewById<LinearLayout>(R.id.ll_backup_wifi)
                // Clearing first keeps a repeated answer from doubling the rows; a null result or
                // list leaves the section empty.
                rows.removeAllViews()
                result?.list?.forEach { wifi ->
                    rows.addView(TextView(this@DeviceNetInfoActivity).apply {
                        text = wifi.ssid
                        // A 48 dp minimum touch height; at a density of 3.0 that is 144 pixels.
                        minHeight = (48 * resources.displayMetrics.density).toInt()
                        setOnClickListener { switchTo(wifi.hash) }
                    })
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) = ThingToast.show(this@DeviceNetInfoActivity, errorMessage)
        })
    }

    private fun showCurrent() {
        manager.getDeviceCurrentNetInfo(object : IThingDataCallback<CurrentWifiInfoBean?> {
            override fun onSuccess(result: CurrentWifiInfoBean?) {
                findViewById<TextView>(R.id.tv_current_wifi).text = result?.ssid
            }

            override fun onError(errorCode: String?, errorMessage: String?) = ThingToast.show(this@DeviceNetInfoActivity, errorMessage)
        })
    }

    private fun switchTo(hash: String?) {
        manager.switchToBackupWifi(hash, object : IThingDataCallback<SwitchWifiResultBean?> {
            // A successful switch refreshes only the current Wi-Fi text; the backup list is not
            // reloaded.
            override fun onSuccess(result: SwitchWifiResultBean?) = showCurrent()

            override fun onError(errorCode: String?, errorMessage: String?) = ThingToast.show(this@DeviceNetInfoActivity, errorMessage)
        })
    }

    override fun onDestroy() {
        manager.onDestroy()
        super.onDestroy()
    }
}
