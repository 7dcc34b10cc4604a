/*
 * Lets the user set a restart timer for one device with an on/off switch, hour, minute and AM/PM
 * pickers, and a repeat option chosen on a separate screen. The timer bean and device ID come from
 * the launching intent. The bean goes to the view model, whose LiveData for default time, loops
 * and status drive the pickers and views through observers. Saving converts the picker values to a
 * 24-hour time, writes it into the bean and asks the view model to update the timer, with a
 * loading toast shown. The listener is registered with DeviceRestartManager under the device ID in
 * initData and removed in onDestroy. On add or update success it closes the screen and returns the
 * bean.
 */
package com.calverex.smart.device.restart

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.business.DeviceRestartManager
import com.calverex.smart.device.restart.business.IDeviceRestartResultListener
import com.calverex.smart.device.restart.utils.DeviceRestartUtils
import com.calverex.smart.timer.ui.enums.TIME_MODE
import com.calverex.smart.device.restart.utils.toMutable
import com.calverex.smart.device.restart.viewmodel.TimerSettingViewModel
import com.calverex.smart.uispecs.component.AdaptiveItemView
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.util.Locale

class DeviceRestartTimerSettingActivity : BaseActivity() {
    /**
     * Hour limits for the two clock formats: 0–23 in 24-hour mode and 1–12 in 12-hour mode. Both
     * hour pickers start at NORMAL_HOUR (8), which lies inside either range.
     */
    private val MAX_HOUR_24: Int = 23

    private val MAX_HOUR_12: Int = 12

    private val MIN_HOUR_12: Int = 1

    private val NORMAL_HOUR: Int = 8

    private val MAX_MINUTE: Int = 59
    /**
     * These are only read, as the 24-hour lower bound and the minute picker's range start and
     * default.
     */
    private var MIN_HOUR_24 = 0
    private var MIN_MINUTE = 0
    private var NORMAL_MINUTE = 0
    /**
     * The bean is edited in place by the switch, by the repeat screen's result and by save, then
     * handed back in onBackPressed. If it is null, those edits are skipped and null is passed to
     * the view model.
     */
    private var deviceTimerData: DeviceTimerWrapperBean? = null
    private var deviceID: String? = null
    private var mTimeMode: TIME_MODE = TIME_MODE.MODE_24
    private var loadingToast: IThingLoadingToastController? = null
    private val mViewModel: TimerSettingViewModel by viewModels()
    /**
     * Set only by the add and update success callbacks. It decides whether onBackPressed returns
     * RESULT_OK with the bean.
     */
    private var isAddOrEditSuccess = false
    private val listener: IDeviceRestartResultListener = object : IDeviceRestartResultListener {
        override fun onError(
            errorCode: String?,
            errorMessage: String?
        ) {
            loadingToast?.dismiss()
            // "1001" shows the offline message. "1002" and every other code show the generic
            // failure message.
            ThingToast.show(
                this@DeviceRestartTimerSettingActivity,
                if (errorCode == "1001"
                ) getString(R.string.remote_reboot_device_offline) else if (errorCode == "1002"
                ) getString(
                    R.string.remote_reboot_immediately_failure
                ) else getString(R.string.remote_reboot_immediately_failure)
            )
        }

        override fun onQueryTimersSuccess(deviceTimerWrapperBeans: List<DeviceTimerWrapperBean?>?) {}
        override fun onAddTimersSuccess(ids: List<String?>?) {
            loadingToast?.dismiss()
            ThingToast.show(
                this@DeviceRestartTimerSettingActivity,
                getString(R.string.remote_reboot_timer_success)
            )
            isAddOrEditSuccess = true
            // The first returned ID becomes the bean's tid, so the caller receives the ID of the
            // newly added timer.
            deviceTimerData?.tid = ids?.get(0)
            // The success flag is set just before this call, so onBackPressed attaches the bean
            // and RESULT_OK before finishing.
            onBackPressed()
        }

        override fun onDeleteTimersSuccess() {}
        override fun onUpdateTimersSuccess() {
            loadingToast?.dismiss()
            ThingToast.show(
                this@DeviceRestartTimerSettingActivity,
                getString(R.string.remote_reboot_timer_success)
            )
            isAddOrEditSuccess = true
            onBackPressed()
        }

        override fun onImmediateRestartDeviceSuccess() {}
    }

    override fun getPageName(): String {
        return "DeviceTimerRestartActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_timer_restart)
        initToolbar()
        initView()
        initData()
    }

    /**
     * Runs after initView, so the view model observers are already attached when the view model
     * receives the bean.
     */
    private fun initData() {
        deviceTimerData =
            intent.getSerializableExtra("device_timer_data") as DeviceTimerWrapperBean?
        deviceID = intent.getStringExtra("device_restart_devId")
        mViewModel.initData(deviceTimerData)
        // deviceID!! throws if the intent lacks "device_restart_devId". The same ID must be used
        // for removal in onDestroy.
        DeviceRestartManager.instance.addDeviceRestartResultListener(deviceID!!, listener)
    }

    private fun initView() {
        // Writes the switch state both into the bean and into the view model's status. The status
        // observer then shows or hides the repeat row, section title and pickers.
        findViewById<SwitchButton>(R.id.timer_switch).setOnCheckedChangeListener(
        { button, b -> deviceTimerData?.setStatus(b);mViewModel.status.toMutable()?.setValue(b) })
        findViewById<AdaptiveItemView>(R.id.tvRemark).setOnClickListener(
        { view: View? ->
            val intent = Intent()
            intent.putExtra(
                "device_timer_loop",
                deviceTimerData?.loops
            )
            intent.setClass(this, TimerOptionActivity::class.java)
            // Request code 3 is the one onActivityResult checks to read the chosen
            // "device_timer_loop" value.
            ActivityUtils.startActivityForResult(
                this,
                intent,
                3,
                0,
                false
            )
        })
        if (loadingToast == null) {
            loadingToast = ThingLoadingToastController.newBuilder()
        }
        initTitle()
        initTimeMode()
        initViewModelListener()
    }

    private fun initTitle() {
        setTitle(getString(R.string.remote_reboot_timer))
        // Only the save item acts; the listener returns false for every item.
        setMenu(R.menu.panel_toolbar_top_add_alarm) { item ->
            if (item.itemId == R.id.action_menu_save) {
                if (deviceTimerData != null) {
                    // For example, in 12-hour mode with hour 7, PM (meridiem 1) and minute 5,
                    // getHour gives 19, which is formatted and joined with the minute by ':'. If
                    // the bean is null, no time is written but the update is still requested.
                    deviceTimerData?.setTime(CommonUtil.formatTimer(getHour(
                        mTimeMode, findViewById<NumberPicker>(R.id.np_hour).value,
                        findViewById<NumberPicker>(R.id.np_meridiem).value)
                    )
                            + ":" +
                            CommonUtil.formatTimer(findViewById<NumberPicker>(R.id.np_minute).value)
                    )
                }
                // The loading toast is dismissed by the listener's onError, onAddTimersSuccess or
                // onUpdateTimersSuccess.
                loadingToast?.show(this)
                mViewModel.updateDeviceTimer(deviceID!!, deviceTimerData)
            }
            false
        }
        val item = mToolBar.menu.findItem(R.id.action_menu_save)
        val s = SpannableString(item.title)
        // Applies the theme color across the whole save title, from index 0 to its length.
        s.setSpan(
            ForegroundColorSpan(resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1)),
            0,
            s.length,
            0
        )
        item.title = s
        setDisplayHomeAsUpEnabled(View.OnClickListener { view: View? -> onBackPressed() })
    }

    private fun initTimeMode() {
        // The meridiem picker has two positions, 0 for AM and 1 for PM, with typing disabled.
        // Whether it is visible is decided later in setNumberPicker.
        findViewById<NumberPicker>(R.id.np_meridiem).maxValue = 1
        findViewById<NumberPicker>(R.id.np_meridiem).minValue = 0
        findViewById<NumberPicker>(R.id.np_meridiem).value = 0
        findViewById<NumberPicker>(R.id.np_meridiem).disableInput()
        findViewById<NumberPicker>(R.id.np_meridiem).setDisplayedValues(
            arrayOf(
                getString(com.calverex.smart.base.R.string.timer_am),
                getString(com.calverex.smart.base.R.string.timer_pm)
            )
        )
        // The system clock format picks the hour range. mTimeMode set here is later read by
        // getHour on save and by setNumberPicker.
        if (CommonUtil.isTimeMode12Hour(this)) {
            mTimeMode = TIME_MODE.MODE_12
            findViewById<NumberPicker>(R.id.np_hour).maxValue = MAX_HOUR_12
            findViewById<NumberPicker>(R.id.np_hour).minValue = MIN_HOUR_12
        } else {
            mTimeMode = TIME_MODE.MODE_24
            findViewById<NumberPicker>(R.id.np_hour).maxValue = MAX_HOUR_24
            findViewById<NumberPicker>(R.id.np_hour).minValue = MIN_HOUR_24
        }
        findViewById<NumberPicker>(R.id.np_hour).value = NORMAL_HOUR
        findViewById<NumberPicker>(R.id.np_hour).setFormatter { newValue ->
            formatHour(
                newValue
            )
        }
        findViewById<NumberPicker>(R.id.np_minute).minValue = MIN_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).maxValue = MAX_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).value = NORMAL_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).setFormatter { newValue ->
            formatMinute(
                newValue
            )
        }
    }

    // Converts the picked 12-hour value and meridiem (1 = PM) into a 24-hour value
    private fun getHour(timeMode: TIME_MODE?, newValue: Int, meridiem: Int): Int {
        var hour = newValue
        if (timeMode == TIME_MODE.MODE_12) {
            if (meridiem == 1) {
                hour =
                    if (hour == 12) {
                        12
                    } else {
                        newValue + 12
                    }
            } else {
                if (hour == 12) hour = 0
            }
        }
        return hour
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 3 that carries a non-null loop string updates the bean and
        // the view model. super is called in every case.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                if (data != null) {
                    val optionValue = data.getStringExtra("device_timer_loop")
                    if (optionValue != null) {
                        deviceTimerData?.setLoops(optionValue)
                        mViewModel.loops.toMutable()
                            ?.setValue(optionValue)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Expects "hour:minute", with index 1 as minute and index 0 as a 24-hour hour. In 12-hour
     * mode, "13:45" shows 1 PM, "12:10" shows 12 PM and "00:30" shows 12 AM.
     */
    private fun setNumberPicker(time: String) {
        val value: List<String?> =
            time.split(":")
        findViewById<NumberPicker>(R.id.np_minute).value =
            Integer.valueOf(
                value[1]!!
            )
        var hour = Integer.valueOf(value[0]!!)
        if (mTimeMode == TIME_MODE.MODE_12) {
            findViewById<NumberPicker>(R.id.np_meridiem).visibility = View.VISIBLE
            if (hour >= 12) {
                hour =
                    if (hour == 12) {
                        12
                    } else {
                        hour - 12
                    }
                findViewById<NumberPicker>(R.id.np_meridiem).value = 1
            } else {
                if (hour == 0) hour = 12
                findViewById<NumberPicker>(R.id.np_meridiem).value = 0
            }
        } else {
            // In 24-hour mode the meridiem picker is hidden, so the hour value is used as is.
            findViewById<NumberPicker>(R.id.np_meridiem).visibility = View.GONE
        }
        findViewById<NumberPicker>(R.id.np_hour).value = hour
    }

    private fun initViewModelListener() {
        // Null values are ignored. A non-null default time positions the hour, minute and meridiem
        // pickers.
        mViewModel.defaultPickerTimer
            .observe(this, Observer { p0: String? ->
                if (p0 == null) return@Observer
                setNumberPicker(
                    p0
                )
            })
        mViewModel.loops
            .observe(this, Observer { p0: String? ->
                if (p0 == null) return@Observer
                // The subtitle text is built from the loop string by DeviceRestartUtils.
                findViewById<AdaptiveItemView>(R.id.tvRemark).setSubtitle(
                    DeviceRestartUtils.setRepeatShowTime(
                        this,
                        p0
                    )
                )
            })
        mViewModel.status
            .observe(this, Observer { p0: Boolean? ->
                if (p0 == null) return@Observer
                // Syncs the switch with the view model's status. This covers values set by the
                // view model itself, not only user taps.
                findViewById<SwitchButton>(R.id.timer_switch).setChecked(p0)
                if (p0) {
                    findViewById<AdaptiveItemView>(R.id.tvRemark).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvTimerSelectTitle).visibility =
                        View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlNp).visibility = View.VISIBLE
                } else {
                    findViewById<AdaptiveItemView>(R.id.tvRemark).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.tvTimerSelectTitle).visibility =
                        View.GONE
                    findViewById<RelativeLayout>(R.id.rlNp).visibility = View.GONE
                }
            })
    }

    /**
     * Shared by the toolbar up button, the back key and both success callbacks. Only after a
     * successful add or update is mode set to 1 and the bean returned; otherwise the screen
     * finishes without setting a result.
     */
    override fun onBackPressed() {
        if (isAddOrEditSuccess) {
            deviceTimerData?.setMode(1)
            val intent = Intent()
            intent.putExtra("device_timer_data", deviceTimerData)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the same device ID used in initData, so the manager stops calling back
        // into this activity.
        DeviceRestartManager.instance
            .removeDeviceRestartResultListener(deviceID!!, listener)
    }

    companion object {
        /**
         * Zero-pads to two digits with Locale.US, so the digits are ASCII in any locale; for
         * example, 7 becomes "07".
         */
        private fun formatHour(newValue: Int): String {
            return String.format(Locale.US, "%02d", newValue)
        }

        private fun formatMinute(newValue: Int): String {
            return String.format(Locale.US, "%02d", newValue)
        }
    }
}
