/*
 * Hosts a screen for adding or editing a device alarm timer: an hour/minute/AM-PM picker, a
 * repeat-day row, a remark, a push switch and a list of data-point settings. onCreate wires views,
 * creates TimerSettingViewModel and registers observers on its LiveData before initExtraData hands
 * it the intent's timer, task name and repository. The activity mostly renders what the ViewModel
 * emits, and forwards user input back to it: save, switch changes, remark edits and chosen repeat
 * days. The picker bounds are set in initView before any ViewModel value reaches setNumberPicker,
 * because LiveData holds dispatch until the activity is started. Subclasses can override the
 * repository, ViewModel creation and initData.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.base.utils.ThingTimeUtils
import com.calverex.smart.crashcaught.report.api.ThingCrashService
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.TimerDpListAdapter
import com.calverex.smart.timer.ui.enums.TIME_MODE
import com.calverex.smart.timer.ui.viewmodel.TimerSettingViewModel
import com.calverex.smart.uispecs.component.AdaptiveItemView
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.TimeZoneUtils
import com.calverex.smart.utils.ToastUtil
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.base.activity.InternalActivity
import com.calverex.stencil.bean.AlarmTimerWrapperBean
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.JvmField
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class TimerSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Toolbar background from the intent; 0 keeps the default background and is also forwarded
     * unchanged to the repeat-day page.
     */
    private var mTitleColor = 0
    /**
     * Any nonzero value from the intent hides the repeat-day row in initView.
     */
    private var mRepeatMode = 0
    private var mTaskName: String? = null

    /**
     * Timer being edited, or a blank one built in initExtraData when the intent carries none, so
     * it is non-null after that call.
     */
    @JvmField
    protected var alarmBean: AlarmTimerWrapperBean? = null

    /**
     * Hour picker bounds: 0..23 in 24-hour mode and 1..12 in 12-hour mode, with 8 as the initial
     * hour before the ViewModel supplies a time.
     */
    private val MAX_HOUR_24 = 23
    private val MAX_HOUR_12 = 12
    private var MIN_HOUR_24 = 0
    private val MIN_HOUR_12 = 1
    private val NORMAL_HOUR = 8
    private val MAX_MINUTE = 59
    private var NORMAL_MINUTE = 0
    private var MIN_MINUTE = 0

    /**
     * Kept so the observer that hides the loading toast can dismiss the one the show branch
     * created.
     */
    private var mLoadingDialog: IThingLoadingToastController? = null

    @JvmField
    protected var mTimerDpListAdapter: TimerDpListAdapter? = null

    /**
     * Null until initViewModel runs; every access uses ?., so a call made earlier is silently
     * skipped rather than crashing.
     */
    open var mViewModel: TimerSettingViewModel? = null

    /**
     * Chosen in initTimeMode from the system 12/24-hour setting; setNumberPicker and save both
     * depend on it.
     */
    private var mTimeMode: TIME_MODE = TIME_MODE.MODE_24
    /**
     * Repository passed to the ViewModel in initExtraData; subclasses override it to supply a
     * different data source.
     */
    open fun getRepository(): ITimerSettingRepository {
        return TimerRepositoryManager.getNewTimerSettingRepository(ThingTimerService())
    }

    open fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(TimerSettingViewModel::class.java)
    }

    /**
     * Must run after initViewModel and before initExtraData, so that values the ViewModel emits
     * while initializing reach these observers.
     */
    open fun initViewModelListener() {


        // Mode 0 gives the "add" title; any other mode gives "edit".
        mViewModel?.timerMode?.observe(
            this,
            Observer { mode ->
                if (mode == 0) {
                    setTitle(getString(com.calverex.smart.base.R.string.add_alarm_timer))
                } else {
                    setTitle(getString(com.calverex.smart.base.R.string.edit_timer))
                }
            })

        mViewModel?.defaltPickerTimer
            ?.observe(this,
                Observer { data ->
                    setNumberPicker(data)

                })


        // On an unbound device the user is told, then the screen closes after a 15 s delay run in
        // the ViewModel's scope.
        mViewModel?.nullDevice?.observe(this,
            Observer { isNull ->
                if (isNull) {
                    ToastUtil.shortToast(this@TimerSettingActivity,
                        com.calverex.smart.base.R.string.device_has_unbinded)
                    // Leave the page a while after telling the user the device was unbound
                    mViewModel?.viewModelScope?.launch {
                        delay(15000L)
                        finish()
                    }
                }
            })

        // A device with no time zone that is not shared asks the ViewModel to update its time
        // zone; virtual devices hide the push-switch row.
        mViewModel?.deviceBean?.observe(this,
            Observer { data ->
                if (data.timezoneId.isEmpty() && !data.isShare) {
                    mViewModel?.updateDevTimeZone(data.devId)
                }
                if (data.isVirtual) {
                    findViewById<View>(R.id.rl_timer_switch).visibility = View.GONE
                    L.i("Timer_debug", "isVirtual:" + data.isVirtual + ",gone")
                }
            })

        mViewModel?.gcmTip?.observe(this,
            Observer { s -> initGCMTip(s) })

        // A new loading toast is built each time true arrives, and false dismisses only the most
        // recent one.
        mViewModel?.showLoding?.observe(this,
            Observer { show ->
                if (show) {
                    mLoadingDialog = ThingLoadingToastController.newBuilder()?.also {
                        it.show(this@TimerSettingActivity)
                    }
                } else {
                    mLoadingDialog?.dismiss()
                }

            })

        mViewModel?.showErrorTip
            ?.observe(this,
                Observer { data ->
                    NetworkErrorHandler.showErrorTip(
                        this@TimerSettingActivity,
                        data.errorCode,
                        data.error
                    )
                })

        // The push-switch row is shown or hidden here, but the deviceBean and isGroup observers
        // can also hide it, so whichever of them runs last decides its final visibility.
        mViewModel?.isSupporPush?.observe(
            this,
            Observer { flag ->
                if (flag) {
                    findViewById<View>(R.id.rl_timer_switch).visibility = View.VISIBLE
                    L.i(
                        "Timer_debug",
                        "isSupporPush:" + mViewModel?.isSupporPush + ",visible"
                    )
                } else {
                    findViewById<View>(R.id.rl_timer_switch).visibility = View.GONE
                    L.i(
                        "Timer_debug",
                        "isSupporPush:" + mViewModel?.isSupporPush + ",gone"
                    )
                }
            }
        )


        mViewModel?.remark?.observe(
            this,
            Observer { s ->
                findViewById<AdaptiveItemView>(R.id.tv_remark).setSubtitle(s)
            }
        )
        mViewModel?.loops
            ?.observe(this,
                Observer { mode -> setRepeatShowTime(mode) })
        // Each list emission adds a divider and installs a new adapter over the list; the adapter
        // is kept for the selection updates in onActivityResult.
        mViewModel?.alarmDpList
            ?.observe(this,
                Observer { list ->
                    findViewById<RecyclerView?>(R.id.rv_add_alarm_list)!!.addItemDecoration(
                        HorizontalDividerItemDecoration.Builder(this@TimerSettingActivity)
                            .color(resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6_n7))
                            .sizeResId(com.calverex.smart.base.R.dimen.single_pix).build()
                    )
                    mTimerDpListAdapter =
                        TimerDpListAdapter(this@TimerSettingActivity, R.layout.panel_list_item_setting, list)
                    findViewById<RecyclerView?>(R.id.rv_add_alarm_list)!!
                        .setAdapter(mTimerDpListAdapter)
                }
            )

        mViewModel?.isGroup
            ?.observe(this,
                Observer { flag ->
                    if (flag) {
                        findViewById<View>(R.id.rl_timer_switch).visibility = View.GONE
                        L.i("Timer_debug", "isGroup:" + mViewModel?.isGroup + ",gone")
                    }
                })
        mViewModel?.isAppPush?.observe(
            this,
            Observer { isChecked ->
                findViewById<SwitchButton>(R.id.timer_switch)!!.isChecked = isChecked
            }
        )
        // A crash string from the ViewModel is wrapped in a map under the key "crash" and sent to
        // the crash service looked up by interface name.
        mViewModel?.crashError
            ?.observe(this, Observer { s ->
                val service: MicroService = MicroContext.getServiceManager()
                    .findServiceByInterface(ThingCrashService::class.java.name)
                val crashService = service as ThingCrashService
                val map = HashMap<String, Any>()
                map["crash"] = s
                val applicationContext: Context = ThingSdk.getApplication().applicationContext
                crashService.reportJavaCrash(applicationContext, map)
            })
        // Reports RESULT_OK to the caller, then leaves through the normal back path.
        mViewModel?.finishActivity?.observe(this,
            Observer {
                setResult(Activity.RESULT_OK)
                onBackPressed()
            })
    }

    /**
     * Missing extras fall back to an empty task name, repeat mode 0 and title color 0; a missing
     * timer becomes a mode-0 wrapper around an empty AlarmTimerBean.
     */
    open fun initExtraData() {
        mTaskName = intent.getStringExtra("extra_task_name") ?: ""
        mRepeatMode = intent.getIntExtra("extra_repeat_mode", 0)
        mTitleColor = intent.getIntExtra("extra_title_background_color", 0)

        alarmBean = intent.getParcelableExtra<AlarmTimerWrapperBean>(GWTIMER) ?: AlarmTimerWrapperBean().apply {
            setMode(0)
            setAlarmTimerBean(AlarmTimerBean())
        }

        // Views are set up only after the ViewModel has its data; the pickers still get their
        // bounds before any observer fires, since LiveData waits for the started state.
        mViewModel?.initData(alarmBean, mTaskName, getRepository())

        initTitle()
        initView()
    }

    /**
     * Empty hook called last in onCreate for subclasses.
     */
    open fun initData() {

    }

    /**
     * Shows the hidden tip and fills it with the device time zone's offset text for the given zone
     * id.
     */
    private fun initGCMTip(timezoneId: String) {
        InternalActivity.setViewVisible(findViewById<TextView>(R.id.tv_gcm_tip))
        findViewById<TextView>(R.id.tv_gcm_tip)!!.text = String.format(
            getString(com.calverex.smart.base.R.string.thing_tp_timer_zone_remian),
            TimeZoneUtils.getTimezoneGCMById(timezoneId)
        )
    }

    private fun initListener() {
        findViewById<View>(R.id.rl_remark).setOnClickListener(this)
        findViewById<View>(R.id.rl_add_alarm_repeat_layout).setOnClickListener(this)
    }

    /**
     * The meridiem picker gets two values (0 shows AM, 1 shows PM), and its visibility is decided
     * later in setNumberPicker. Hours and minutes are zero-padded, e.g. 7 shows as "07".
     */
    private fun initTimeMode() {
        findViewById<NumberPicker?>(R.id.np_meridiem)!!.maxValue = 1
        findViewById<NumberPicker?>(R.id.np_meridiem)!!.minValue = 0
        findViewById<NumberPicker?>(R.id.np_meridiem)!!.value = 0
        findViewById<NumberPicker>(R.id.np_meridiem).disableInput()
        findViewById<NumberPicker?>(R.id.np_meridiem)!!.displayedValues =
            arrayOf(
                getString(com.calverex.smart.base.R.string.timer_am),
                getString(com.calverex.smart.base.R.string.timer_pm)
            )
        if (ThingTimeUtils.isTimeMode12Hour()) {
            mTimeMode = TIME_MODE.MODE_12
            findViewById<NumberPicker?>(R.id.np_hour)!!.maxValue = MAX_HOUR_12
            findViewById<NumberPicker?>(R.id.np_hour)!!.minValue = MIN_HOUR_12
        } else {
            mTimeMode = TIME_MODE.MODE_24
            findViewById<NumberPicker?>(R.id.np_hour)!!.maxValue = MAX_HOUR_24
            findViewById<NumberPicker?>(R.id.np_hour)!!.minValue = MIN_HOUR_24
        }
        findViewById<NumberPicker?>(R.id.np_hour)!!.value = NORMAL_HOUR
        findViewById<NumberPicker>(R.id.np_hour).setFormatter { value ->
            String.format(Locale.US, "%02d", value)
        }

        findViewById<NumberPicker?>(R.id.np_minute)!!.minValue = MIN_MINUTE
        findViewById<NumberPicker?>(R.id.np_minute)!!.maxValue = MAX_MINUTE
        findViewById<NumberPicker?>(R.id.np_minute)!!.value = NORMAL_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).setFormatter { value ->
            String.format(Locale.US, "%02d", value)
        }

    }

    private fun initTitle() {
        // Save passes the raw picker values and the time mode to the ViewModel, which does the
        // 12/24-hour interpretation; the handler returns false.
        setMenu(R.menu.panel_toolbar_top_add_alarm) { item ->
            if (item.itemId == R.id.action_menu_save) {
                mViewModel?.savaTimer(
                    mTimeMode,
                    findViewById<NumberPicker>(R.id.np_hour).value,
                    findViewById<NumberPicker>(R.id.np_minute).value,
                    findViewById<NumberPicker>(R.id.np_meridiem).value
                )
            }
            false
        }

        // The save item's title is wrapped in a span covering its full length so it shows in the
        // primary button color; this reads mToolBar, which onCreate sets up earlier through
        // initToolbar.
        val saveItem = mToolBar.menu.findItem(R.id.action_menu_save)
        val spannableString = SpannableString(saveItem.title)
        val fcs = ForegroundColorSpan(resources.getColor(com.calverex.smart.theme.R.color.primary_button_bg_color))
        spannableString.setSpan(fcs, 0, spannableString.length, 0)
        saveItem.setTitle(spannableString)

        setDisplayHomeAsUpEnabled()
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor)
        }
    }

    /**
     * Switch changes go straight to the ViewModel; the switch is also set from the isAppPush
     * observer.
     */
    private fun initView() {
        findViewById<SwitchButton?>(R.id.timer_switch)!!.setOnCheckedChangeListener { _, isChecked ->
            mViewModel?.setSwitchStatus(isChecked)
        }
        if (mRepeatMode != 0) {
            findViewById<View?>(R.id.rl_add_alarm_repeat_layout)!!.visibility = View.GONE
        }

        initTimeMode()
    }

    /**
     * Expects "H:M" with integer parts, and a string without both parts throws. In 12-hour mode
     * "13:05" gives hour 1, minute 5, PM; "00:30" gives 12 AM; "12:00" stays 12 PM. In 24-hour
     * mode the hour is used as is and the AM/PM picker is hidden.
     */
    private fun setNumberPicker(time: String) {
        val timeArray = time.split(":")
        findViewById<NumberPicker?>(R.id.np_minute)!!.value =
            timeArray[1].toInt()

        var finalHour = timeArray[0].toInt()
        if (mTimeMode == TIME_MODE.MODE_12) {
            findViewById<NumberPicker?>(R.id.np_meridiem)!!.visibility = View.VISIBLE
            if (finalHour >= 12) {
                if (finalHour == 12) {
                    finalHour = 12
                } else {
                    finalHour -= 12
                }
                findViewById<NumberPicker?>(R.id.np_meridiem)!!.value = 1
            } else {
                if (finalHour == 0) {
                    finalHour = 12
                }
                findViewById<NumberPicker?>(R.id.np_meridiem)!!.value = 0
            }
        } else {
            findViewById<NumberPicker?>(R.id.np_meridiem)!!.visibility = View.GONE
        }

        findViewById<NumberPicker?>(R.id.np_hour)!!.value = finalHour
    }

    /**
     * The loop string is compared with four fixed patterns that map to the weekday, weekend,
     * everyday and once labels; any other pattern is turned into text by
     * CommonUtil.getRepeatString.
     */
    private fun setRepeatShowTime(mode: String) {
        if ("0111110" == mode) {
            findViewById<TextView?>(R.id.tv_add_alarm_repeat_setting)!!.setText(
                com.calverex.smart.base.R.string.weekday)
        } else if ("1000001" == mode) {
            findViewById<TextView?>(R.id.tv_add_alarm_repeat_setting)!!.setText(
                com.calverex.smart.base.R.string.weekend)
        } else if ("1111111" == mode) {
            findViewById<TextView?>(R.id.tv_add_alarm_repeat_setting)!!.setText(
                com.calverex.smart.base.R.string.everyday)
        } else if ("0000000" == mode) {
            findViewById<TextView?>(R.id.tv_add_alarm_repeat_setting)!!.setText(
                com.calverex.smart.base.R.string.clock_timer_once)
        } else {
            findViewById<TextView?>(R.id.tv_add_alarm_repeat_setting)!!.text = CommonUtil.getRepeatString(
                this, mode)
        }
    }

    /**
     * Only RESULT_OK results are handled; the superclass is called either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 3 is the repeat-day page opened from onClick, and the chosen
                // pattern is passed to the ViewModel to be stored.
                3 -> if (data != null) {
                    val mode = data.getStringExtra("extra_choose_day_mode")
                    if (mode != null) mViewModel?.savaLoop(mode)
                }

                // Missing position extras default to 0, and both are null only when no data came
                // back.
                4 -> {
                    val oldPosition = data?.getIntExtra("currentPosition", 0)
                    val newPosition = data?.getIntExtra("selectedPosition", 0)
                    if (oldPosition != null && newPosition != null) {
                        // The holder is null when the row at the old position is not laid out, and
                        // then the adapter is not updated.
                        val currentHolder =
                            findViewById<RecyclerView?>(R.id.rv_add_alarm_list)!!.findViewHolderForLayoutPosition(
                                oldPosition
                            )
                        var currentChild: View? = null
                        if (currentHolder != null) {
                            currentChild = currentHolder.itemView
                        }
                        if (currentChild != null) {
                            mTimerDpListAdapter?.updateSelect(
                                oldPosition,
                                newPosition, currentChild)
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getPageName(): String {
        return "TimerSettingActivity"
    }

    /**
     * Both clickable rows take their current values from the ViewModel, so the dialogs open
     * pre-filled.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_remark -> {
                val title = this.resources.getString(com.calverex.smart.base.R.string.thing_share_edit_alias)
                val content = mViewModel?.remark?.value
                // The dialog starts with the current remark, and its result goes to the
                // ViewModel's saveListener.
                FamilyDialogUtils.showInputDialog(this,
                    title,
                    "",
                    "",
                    content,
                    mViewModel?.saveListener)
            }

            // Opens the repeat-day page with the current loop string and title color under request
            // code 3, which onActivityResult matches.
            R.id.rl_add_alarm_repeat_layout -> {
                val bundle = Bundle()
                val loops = mViewModel?.loops?.value
                bundle.putString("extra_choose_day_mode", loops)
                bundle.putInt("extra_title_background_color", mTitleColor)
                UrlRouter.execute(UrlRouter.makeBuilder(this,
                    "alarmOptionActivity",
                    bundle,
                    3))
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which a caller passes the AlarmTimerWrapperBean to edit.
         */
        const val GWTIMER = "GWTIMER"
    }

    /**
     * Order matters: the toolbar must exist before initTitle sets its menu, the ViewModel before
     * its observers, and the observers before initExtraData feeds the ViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.panel_activity_setting_alarm)
        initToolbar()
        hideTitleBarLine()
        initListener()

        initViewModel()
        initViewModelListener()

        initExtraData()
        initData()
    }
}
