/*
 * Shows a device's restart options: an immediate reboot after a confirmation dialog, and a timed
 * reboot that is edited on a separate settings screen. On creation it reads the device ID from the
 * intent, registers a result listener with DeviceRestartManager under that ID, and sends a "query"
 * request. Results come back through the listener, which dismisses the loading toast and then
 * updates the timer row's subtitle or shows a toast. The timer being edited is kept in
 * wrapperBean, which is replaced by the query result or by the bean returned from the settings
 * screen. The listener registered in initData is removed in onDestroy.
 */
package com.calverex.smart.device.restart

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.business.DeviceRestartManager
import com.calverex.smart.device.restart.business.IDeviceRestartResultListener
import com.calverex.smart.device.restart.utils.DeviceRestartUtils
import com.calverex.smart.thingmodule_annotation.ThingPageRoute
import com.calverex.smart.uispecs.component.AdaptiveItemView
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils

@ThingPageRoute(path = "remote_reboot")
class DeviceRestartActivity : BaseActivity() {

    private var deviceID: String? = null
    private var wrapperBean: DeviceTimerWrapperBean? = null

    /**
     * Counts requests sent since the last reply. The query-success, immediate-success and error
     * callbacks reset it to zero, and onError shows a toast only while it is above zero, so an
     * error that arrives with no request pending shows no message.
     */
    private var queryCount: Int = 0

    private var loadingToast: IThingLoadingToastController? = null

    /**
     * Confirming sends a request with rebootType "immediate". If there is no device ID, nothing is
     * sent.
     */
    private val onImmediateRestartClick: (View) -> Unit = {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this, "", getString(R.string.remote_reboot_immediately_tip),
            getString(R.string.remote_reboot_immediately),
            getString(com.calverex.smart.base.R.string.cancel),
            true,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(`object`: Any): Boolean {
                    return true
                }

                override fun onConfirm(`object`: Any): Boolean {
                    val devId = deviceID ?: return true
                    loadingToast?.show(this@DeviceRestartActivity)
                    // Marks a request as pending, so that a later onError shows its failure toast.
                    queryCount++
                    val params = hashMapOf<String, Any>()
                    params["rebootType"] = "immediate"
                    DeviceRestartManager.instance.deviceRestart(devId, params)
                    return true
                }

            })
    }

    /**
     * If no timer is loaded yet, a new bean with mode 2 is passed to the settings screen, while a
     * queried timer carries mode 1. Request code 4 is the one matched in onActivityResult.
     */
    private val onTimerRestartClick: (View) -> Unit = {
        if (wrapperBean == null) {
            wrapperBean = DeviceTimerWrapperBean()
            wrapperBean?.mode = 2
        }
        val intent = Intent()
        intent.putExtra("device_timer_data", wrapperBean)
        intent.putExtra("device_restart_devId", deviceID)
        intent.setClass(this, DeviceRestartTimerSettingActivity::class.java)
        ActivityUtils.startActivityForResult(this, intent, 4, 0, false)
    }

    private val listener = object : IDeviceRestartResultListener {
        override fun onQueryTimersSuccess(restartTimers: List<DeviceTimerWrapperBean>?) {
            if (queryCount > 0) {
                queryCount = 0
            }
            loadingToast?.dismiss()
            // A null or empty list shows the empty-timer text and leaves wrapperBean unchanged.
            // Otherwise only the first timer is kept.
            if (restartTimers.isNullOrEmpty()) {
                findViewById<AdaptiveItemView>(R.id.rlTimerRestart)
                    .setSubtitle(getString(R.string.remote_reboot_timer_empty))
            } else {
                wrapperBean = restartTimers.first()
                wrapperBean?.mode = 1
                setTimerRestartSubTitle()
            }
        }

        override fun onDeleteTimersSuccess() {
        }

        override fun onAddTimersSuccess(list: List<String>?) {
        }

        override fun onUpdateTimersSuccess() {
        }

        override fun onImmediateRestartDeviceSuccess() {
            if (queryCount > 0) {
                queryCount = 0
            }
            loadingToast?.dismiss()
            ThingToast.show(this@DeviceRestartActivity,
                getString(R.string.remote_reboot_immediately_success))
        }

        // The loading toast is dismissed on every error, but a message appears only while a
        // request is pending. Codes "1001" and "1002" each get their own string, and any other
        // code gets the generic failure text.
        override fun onError(errorCode: String?, errorMsg: String?) {
            loadingToast?.dismiss()
            if (queryCount > 0) {
                queryCount = 0
                ThingToast.show(
                    this@DeviceRestartActivity,
                    when (errorCode) {
                        "1001" -> {
                            getString(R.string.remote_reboot_device_offline)
                        }
                        "1002" -> {
                            getString(R.string.remote_reboot_request_timeout)
                        }
                        else -> {
                            getString(R.string.remote_reboot_immediately_failure)
                        }
                    }
                )
            }
        }
    }

    override fun getPageName(): String {
        return "DeviceRestartActivity"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results from the timer settings screen, started with request code 4, are handled
        // here. A missing extra keeps the current bean.
        if (resultCode == RESULT_OK && requestCode == 4 && data != null) {
            val `object` = data.getSerializableExtra("device_timer_data")
            if (null != `object`) {
                wrapperBean = `object` as DeviceTimerWrapperBean
                setTimerRestartSubTitle()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_restart)
        initToolbar()
        initView()
    }

    private fun initView() {
        setTitle(getString(R.string.remote_reboot))
        setDisplayHomeAsUpEnabled()

        if (loadingToast == null) {
            loadingToast = ThingLoadingToastController.newBuilder()
        }
        findViewById<AdaptiveItemView>(R.id.rlImmediatelyRestart)
            .setOnClickListener { onImmediateRestartClick(it) }
        findViewById<AdaptiveItemView>(R.id.rlTimerRestart)
            .setOnClickListener { onTimerRestartClick(it) }

        initData()
    }

    private fun initData() {
        deviceID = intent.getStringExtra("device_restart_devId")
        // Without a device ID, no listener is registered and no query is sent, so the page gets no
        // data.
        if (deviceID != null) {
            DeviceRestartManager.instance.addDeviceRestartResultListener(deviceID!!, listener)
            queryDeviceTimerData()
        }
    }

    private fun queryDeviceTimerData() {
        queryCount++
        val params = hashMapOf<String, Any>()
        params["rebootType"] = "query"
        // The non-null assertion relies on initData calling this only after its null check.
        DeviceRestartManager.instance.deviceRestart(deviceID!!, params)
        loadingToast?.show(this)
    }

    private fun setTimerRestartSubTitle() {
        val itemView = findViewById<AdaptiveItemView>(R.id.rlTimerRestart)
        // An absent or disabled timer shows the closed text. An enabled one shows text that
        // DeviceRestartUtils builds from its loops, followed by its time.
        if (wrapperBean != null && wrapperBean!!.isStatus) {
            itemView.setSubtitle(DeviceRestartUtils.setRepeatShowTime(this, wrapperBean!!.loops) + " " + wrapperBean!!.time)
        } else {
            itemView.setSubtitle(getString(R.string.remote_reboot_timer_close))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering uses the same device ID and the same listener field instance that initData
        // registered.
        if (deviceID != null) {
            DeviceRestartManager.instance
                .removeDeviceRestartResultListener(deviceID!!, listener)
        }
    }
}
