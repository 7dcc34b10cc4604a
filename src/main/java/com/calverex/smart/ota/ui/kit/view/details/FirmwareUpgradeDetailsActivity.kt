/*
 * Shows the firmware upgrade page for one device, taken from the "devId" extra, and acts as the
 * view for an OtaUpgradePresenter created in initData. The presenter pushes status, progress,
 * switch state and tips through the view callbacks, and the activity passes user actions back to
 * it: the upgrade click, the auto-upgrade switch, the refresh link and the back press. A
 * java.util.Timer counts down seconds while an upgrade is preparing or running. Its ticks run on
 * the main thread, and when the count reaches zero the remaining-time tip is replaced by a timeout
 * tip with a refresh link. The "isNight" and from_dev_list extras switch the dark theme and change
 * the back, stop, toast and batch-warning behaviour, and closing the page returns the presenter's
 * current status as the activity result.
 */
package com.calverex.smart.ota.ui.kit.view.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
import com.calverex.smart.ota.ui.kit.presenter.OtaUpgradePresenter
import com.calverex.smart.ota.ui.kit.stat.OTALogRecorder
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity
import com.calverex.smart.ota.ui.kit.widget.FirmwareInfoCard
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements the presenter's view contract. Callbacks may arrive off the main thread, so status
 * and timeout updates are moved to the UI thread before they touch views.
 */
class FirmwareUpgradeDetailsActivity : BaseActivity(), OtaUpgradeContract.IFirmwareUpgradeView {

    companion object {
        const val TAG = "firmware_ota_FirmwareUpgradeDetailsActivity"
        /**
         * Boolean extra set when the page is opened from the device OTA list. It makes back close
         * the page directly and turns off the stop-time notification check, the success toast and
         * the batch warning.
         */
        const val INTENT_KEY_FROM_DEV_LIST = "from_dev_list"
        /**
         * Result extra key under which finishActivity stores the presenter's current status.
         */
        const val INTENT_KEY_OTA_UPGRADE_STATE = "ota_upgrade_state"
        /**
         * Request code for the result that finishActivity sets with RESULT_OK.
         */
        const val REQUEST_CODE_OTA_UPGRADE_FINISHED = 1002

        /**
         * Starts the firmware upgrade page, for a result when the context is an activity.
         */
        @JvmStatic
        fun gotoFirmwareUpgradeActivity(context: Context, bundle: Bundle?) {
            val intent = Intent(context, FirmwareUpgradeDetailsActivity::class.java)
            bundle?.let {
                intent.putExtras(it)
            }
            // Only an Activity can receive a result, so any other context starts the page without
            // one.
            if (context is Activity) {
                ActivityUtils.startActivityForResult(context, intent, REQUEST_CODE_OTA_UPGRADE_FINISHED, 0, false)
            } else {
                // Starting an activity from a non-activity context requires a new task on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Must not be read before initData assigns the lateinit mDeviceId, or it throws. An empty id
     * or an unknown device yields false, and the value is then cached for the life of the
     * activity.
     */
    private val isSupportAutoUpgrade by lazy {
        if (mDeviceId.isEmpty()) {
            false
        } else {
            DeviceUtils.getDeviceBean(mDeviceId)?.isSupportAutoUpgrade ?: false
        }
    }

    private val isFromUpgradeDevList by lazy {
        intent.getBooleanExtra(INTENT_KEY_FROM_DEV_LIST, false)
    }

    /**
     * Card that shows firmware versions, the upgrade button, progress and the failure text. Most
     * presenter output ends up here.
     */
    private lateinit var mFirmwareInfoCard: FirmwareInfoCard

    private lateinit var mDeviceId: String

    /**
     * When true, the next switch change event is ignored, so a programmatic set from
     * onAutoUpgradeStatusChanged is not sent back to the presenter as a user action.
     */
    private var mSwitchInitial = true

    /**
     * True only until the first onResume. Each later resume recreates the page.
     */
    private var isFirstRequest = true

    private var mPresenter: OtaUpgradeContract.IOtaPresenter? = null
    private lateinit var mOtaTopTipLayout: LinearLayout
    private lateinit var mOtaTopTipText: TextView
    private lateinit var mOtaAutoUpgradeSwitcher: SwitchButton
    private lateinit var mSwitchDescText: TextView
    private lateinit var llAutoUpgradeFooter: LinearLayout
    private lateinit var llBatchOtaWarning : LinearLayout
    private lateinit var tvBatchOtaTip : TextView
    private lateinit var ivOTATimeOut : ImageView
    private lateinit var tvOTATimeOut : TextView
    private lateinit var llTimeOutTip : LinearLayout
    /**
     * Last batch count received. showBatchOtaWarning keeps it when it is later called with a null
     * count.
     */
    private var mBatchOtaCount = 0

    /**
     * Last status passed to onUpgradeStatusChanged. A value of 100 picks the "preparing" wording
     * of the timeout tip, and any other value picks the "upgrading" wording.
     */
    private var currentOTAStatus = 0
    /**
     * Seconds left before the timeout tip appears. Each timer tick decrements it on the main
     * thread, and status updates reset it to the device timeout plus 30.
     */
    private var countdownTimer = 180L
    /**
     * At most one task exists at a time. Ticks compare themselves with this field to detect that
     * they were cancelled or replaced.
     */
    private var countdownTask: TimerTask?=null
    private var timer: Timer? = null

    /**
     * Turning the switch on needs confirmation first. Turning it off is sent to the presenter at
     * once.
     */
    private fun onAutoUpgradeSwitchChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        // Consumes the one-shot flag, so only the first change after it was set is skipped.
        if (mSwitchInitial) {
            mSwitchInitial = false
            return
        }
        if (isChecked) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                "",
                getString(R.string.thing_firmware_auto_upgrade_switch_open_tip),
                getString(com.calverex.smart.base.R.string.thing_confirm),
                getString(com.calverex.smart.base.R.string.thing_cancel), false,
                object : BooleanConfirmAndCancelListener {
                    override fun onCancel(data: Any): Boolean {
                        // Reverts the switch. Because the flag is already cleared, this change
                        // goes through the listener again like any other change.
                        mOtaAutoUpgradeSwitcher.isChecked = false
                        return true
                    }

                    override fun onConfirm(data: Any): Boolean {
                        // The presenter is asked to enable auto upgrade only after the user
                        // confirms, and the event is then logged with position "auto".
                        mPresenter?.modifyAutoUpgradeSwitchStatus(true)
                        val map = hashMapOf(Pair("position", "auto"))
                        com.calverex.smart.ota.ui.kit.stat.OTALogRecorder.getInstance().recordOtaEventV2("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", map)
                        return true
                    }
                }
            )
        } else {
            mPresenter?.modifyAutoUpgradeSwitchStatus(false)
        }
    }

    /**
     * Type 1 shows the timeout error tip with a refresh link and stops the countdown. Type 2 shows
     * the remaining-seconds reminder and starts the countdown. Any other type leaves the tip
     * hidden and stops the countdown.
     */
    private fun updateOtaTimeOutViewOnUi(type: Int) {
        // Hidden first, so every type that is not 1 or 2 ends with no tip.
        llTimeOutTip.visibility = View.GONE
        when (type) {
            1 -> {
                llTimeOutTip.visibility = View.VISIBLE
                llTimeOutTip.setBackgroundColor(
                    resources.getColor(
                        com.calverex.smart.theme.R.color.thing_theme_color_m2_alpha_10
                    )
                )
                tvOTATimeOut.setTextColor(
                    resources.getColor(
                        com.calverex.smart.theme.R.color.thing_theme_color_m2
                    )
                )
                ivOTATimeOut.setImageDrawable(getDrawable(R.drawable.ota_icon_error_tip))
                val stringBuilder : SpannableStringBuilder
                // The status last reported by onUpgradeStatusChanged picks the message. Status 100
                // gets the preparing text.
                if(currentOTAStatus == 100) {
                    stringBuilder = SpannableStringBuilder(getString(R.string.ota_upgrading_preparing_time_out_tip) + "  " + getString(R.string.refresh_ota_status))
                } else {
                    stringBuilder = SpannableStringBuilder(getString(R.string.ota_upgrading_upgrading_time_out_tip) + "  " + getString(R.string.refresh_ota_status))
                }
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Tapping the refresh link asks the presenter for fresh firmware info. The
                        // resulting status update can restart the countdown.
                        mPresenter?.requestFirmwareInfo()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.apply {
                            color = resources.getColor(
                                com.calverex.smart.theme.R.color.thing_theme_color_m4
                            )
                            isUnderlineText = false
                        }
                    }
                }
                // The clickable range is the last refresh_ota_status.length characters, which is
                // exactly the appended refresh text after the two-space separator.
                stringBuilder.setSpan(
                    clickableSpan,
                    stringBuilder.length - getString(R.string.refresh_ota_status).length,
                    stringBuilder.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                tvOTATimeOut.text = stringBuilder
                // A transparent highlight hides the press highlight on the link, and
                // LinkMovementMethod makes the span react to taps.
                tvOTATimeOut.highlightColor = Color.TRANSPARENT
                tvOTATimeOut.movementMethod = LinkMovementMethod.getInstance()
                stopCountdownTimer()
            }
            2 -> {
                llTimeOutTip.visibility = View.VISIBLE
                ivOTATimeOut.setImageDrawable(getDrawable(R.drawable.ota_icon_tip))
                llTimeOutTip.setBackgroundColor(
                    resources.getColor(
                        com.calverex.smart.theme.R.color.thing_theme_color_m4_alpha_10
                    )
                )
                tvOTATimeOut.setTextColor(
                    resources.getColor(
                        com.calverex.smart.theme.R.color.thing_theme_color_m4
                    )
                )
                // The seconds are written once, when this runs. Later ticks change only the
                // counter, not this text.
                tvOTATimeOut.text =
                    getString(R.string.ota_upgrading_time_out_remind) + countdownTimer + getString(R.string.scene_time_unit_second)
                L.i(TAG, "countdownTimer = $countdownTimer")
                // Does nothing if a timer is already running, so the running timer carries on from
                // the newly set countdownTimer value.
                startCountdownTimer()
            }
            else -> {
                stopCountdownTimer()
            }
        }
    }

    override fun exitPage() {
        finishActivity()
    }

    /**
     * Returns null when the BLE plugin service is not available. The upgrade click then treats the
     * device as not locally online.
     */
    private fun getBleManager(): IThingBleManager? =
        PluginManager.service<IThingBlePlugin>(IThingBlePlugin::class.java)?.getThingBleManager()

    private fun initData() {
        // A missing extra becomes an empty id, which makes isSupportAutoUpgrade false.
        mDeviceId = intent.getStringExtra("devId") ?: ""
        // Created before any view is bound, and it is asked for firmware info straight away. The
        // switch state is fetched only for devices that support auto upgrade.
        val presenter = OtaUpgradePresenter(this, mDeviceId, this)
        mPresenter = presenter
        presenter.requestFirmwareInfo()
        if (isSupportAutoUpgrade){
            mPresenter?.fetchAutoUpgradeSwitchStatus()
        }
    }

    private fun initView() {
        setTitle(com.calverex.smart.base.R.string.check_firmware_update)

        mFirmwareInfoCard = findViewById(R.id.info_card_ota)
        mOtaTopTipLayout = findViewById(R.id.ll_ota_top_tip)
        mOtaTopTipText = findViewById(R.id.tvOtaTipText)
        mOtaAutoUpgradeSwitcher = findViewById(R.id.ota_sb_auto_update)
        mSwitchDescText = findViewById(R.id.tv_ota_switch_desc)
        val llOtaPageContainer : LinearLayout = findViewById(R.id.ll_ota_upgrade_page_container)
        llAutoUpgradeFooter = findViewById(R.id.ll_update_footer)
        val switchBox : RelativeLayout = findViewById(R.id.rl_ota_switch_box)
        val switchTitle : TextView = findViewById(R.id.tv_ota_switch_title)
        val switchDesc : TextView = findViewById(R.id.tv_ota_switch_desc)
        llBatchOtaWarning = findViewById(R.id.batch_ota_warning)
        tvBatchOtaTip = findViewById(R.id.batch_ota_warning_text)
        llTimeOutTip = findViewById(R.id.llTimeOutTip)
        ivOTATimeOut = findViewById(R.id.ivOTATimeOut)
        tvOTATimeOut = findViewById(R.id.tvOTATimeOut)
        // Must run after initData, because isSupportAutoUpgrade reads mDeviceId.
        mFirmwareInfoCard.apply {
            setSupportAutoUpgrade(isSupportAutoUpgrade)
        }
        if (isUseCustomTheme()) {
            mFirmwareInfoCard.applyCustomDarkTheme()
            llOtaPageContainer.setBackgroundColor(getColor(R.color.ota_ipc_bg_color_dark))
            switchBox.setBackgroundColor(getColor(R.color.ota_update_firmware_item_bg_dark))
            mOtaAutoUpgradeSwitcher.setBackDrawable(getDrawable(R.drawable.ota_dark_switch_bg))
            switchDesc.setTextColor(getColor(R.color.ota_update_firmware_text_color2_dark))
            switchTitle.setTextColor(getColor(R.color.ota_update_firmware_text_color1_dark))
        }
        // The switch footer is shown only for devices that support auto upgrade.
        // hideAutoUpgradeSwitchTab can hide it later.
        llAutoUpgradeFooter.visibility = if (isSupportAutoUpgrade) View.VISIBLE else View.GONE
        mOtaAutoUpgradeSwitcher.setOnCheckedChangeListener { button, isChecked ->
            onAutoUpgradeSwitchChanged(button, isChecked)
        }
        // If the device is online locally over BLE through the master, the click shows a dialog
        // whose confirm closes the page and does not upgrade. Otherwise the upgrade starts.
        mFirmwareInfoCard.handleUpgradeClick {
            val isBleOnline = getBleManager()?.isBleLocalOnlineByMaster(mDeviceId) ?: false
            Log.d(TAG, "handleUpgradeClick  bleLocalOnlineByMaster=$isBleOnline")
            if (isBleOnline) {
                showSlaveDevUpgradeDialog()
            } else {
                startUpgrade()
            }
        }
    }

    private fun keepScreenON() {
        // keepScreenOn on a view that is shown keeps the screen awake while this page is visible.
        // Nothing happens if the toolbar or its title is missing.
        mToolBar?.findViewById<TextView>(R.id.toolbar_title)?.keepScreenOn = true
    }

    override fun isFromUpgradeDeviceList(): Boolean {
        return isFromUpgradeDevList
    }

    override fun isUseCustomTheme(): Boolean = intent.getBooleanExtra("isNight", false)

    /**
     * With isOpen true the flag is set, so the change caused by the next line is skipped and not
     * sent back to the presenter.
     */
    override fun onAutoUpgradeStatusChanged(isOpen: Boolean) {
        // While Initializing the Switch, callback events CheckChangedListener
        mSwitchInitial = isOpen
        mOtaAutoUpgradeSwitcher.isChecked = isOpen
    }

    /**
     * Back from the device list returns at once with a result. Otherwise the presenter decides
     * what back does.
     */
    override fun onBackPressed() {
        // If Activity startup from DeviceOtaListActivity, it will go back here.
        if (isFromUpgradeDevList) {
            finishActivity()
            return
        }
        mPresenter?.handleBackPressed()
    }

    /**
     * Order matters: the layout must be set before views are looked up, and initData must assign
     * mDeviceId before initView reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate.")
        setContentView(R.layout.ota_activity_firmware_upgrade_details)
        initData()
        initToolbar()
        hideTitleBarLine()
        initView()
    }

    /**
     * The presenter is destroyed and cleared before the timer is stopped. Clearing countdownTask
     * also makes any tick already posted to the main thread return without doing anything.
     */
    override fun onDestroy() {
        L.i(TAG, "onDestroy.")
        mPresenter?.let {
            it.destroy()
            mPresenter = null
        }
        stopCountdownTimer()
        super.onDestroy()
    }

    /**
     * The first resume follows onCreate and is skipped. Any later resume rebuilds the activity,
     * which creates a new presenter and asks for the firmware info again.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstRequest) {
            Log.i(TAG, "isFirstRequest:$isFirstRequest")
            isFirstRequest = false
        } else {
            L.i(TAG, "----> onResume => Recreate page ...")
            recreate()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!isFromUpgradeDevList) {
            // Let the presenter decide whether the upgrade notification should be shown
            mPresenter?.checkShowNotification()
        }
    }

    /**
     * Dispatched to the main thread because it updates views and the countdown. Statuses 14 and
     * 100 set the countdown from the first bean with upgradeStatus 1 and show the reminder. Status
     * 2 uses the first bean with upgradeStatus 1 or 2, runs the countdown and hides the tip. Any
     * other status hides the tip and stops the countdown.
     */
    override fun onUpgradeStatusChanged(otaStatus: Int, firmwareType: Int, list: List<UpgradeInfoBean>) {
        GlobalScope.launch(Dispatchers.Main) {
            currentOTAStatus = otaStatus
            L.i(TAG, "otaStatusOtaStatus = $otaStatus; firmwareType = $firmwareType；list = ${JSON.toJSONString(list)}")
            val curVerSec = mPresenter?.getSecurityVersion()
            mFirmwareInfoCard.notifyData(otaStatus, firmwareType, list, securityVersion = curVerSec)
            when (otaStatus) {
                14, 100 -> {
                    for (bean in list) {
                        if (bean.upgradeStatus == 1) {
                            // Device timeout plus a 30 second margin. A timeout of 120 gives 150.
                            // If no bean matches, the previous value is kept.
                            countdownTimer = bean.timeout.toLong() + 30
                            L.i(TAG, "START countdownTimer = $countdownTimer")
                            break
                        }
                    }
                    showOTATimeOutView(2)
                }
                2 -> {
                    for (bean in list) {
                        if (bean.upgradeStatus == 1 || bean.upgradeStatus == 2) {
                            countdownTimer = bean.timeout.toLong() + 30
                            L.i(TAG, "IN_PROGRESS countdownTimer = $countdownTimer")
                            break
                        }
                    }
                    // Counts down without a visible tip. The error tip appears only when the count
                    // reaches zero.
                    startCountdownTimer()
                    llTimeOutTip.visibility = View.GONE
                }
                else -> {
                    showOTATimeOutView(0)
                }
            }
        }
    }

    /**
     * Written straight to the card, which redraws its progress. showUpgradeSuccess uses progress
     * 100 with no time left.
     */
    override fun displayUpgrading(progress: Int, remainTime: Int) {
        L.i(TAG, "displayUpgrading: $progress,$remainTime")
        mFirmwareInfoCard.let {
            it.remainTime = remainTime
            it.upgradingProcess = progress
        }
    }

    override fun displaySwitchDescText(desc: String) {
        mSwitchDescText.text = desc
    }

    /**
     * An already visible tip is not updated. A new remind text is shown only after a call with
     * hidden set to true has closed the tip.
     */
    override fun displayTopNotification(remind: String, hidden: Boolean) {
        if (hidden) {
            mOtaTopTipLayout.visibility = View.GONE
            return
        }
        if (mOtaTopTipLayout.visibility == View.VISIBLE) {
            return
        }
        mOtaTopTipLayout.visibility = View.VISIBLE
        mOtaTopTipText.text = remind
    }

    override fun disableUpgradeClick() {
        /*Disable the upgrade button*/
        mFirmwareInfoCard.disableUpgradeButton()
    }

    /**
     * The result carries the presenter's current status, or null when the presenter is already
     * gone. Above API 33 the page is closed with finish(), and otherwise through the base class's
     * finishActivity.
     */
    override fun finishActivity() {
        val result = Intent().apply {
            putExtra(INTENT_KEY_OTA_UPGRADE_STATE, mPresenter?.getCurrentStatus() as Serializable?)
        }
        setResult(Activity.RESULT_OK, result)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            finish()
        } else {
            @Suppress("DEPRECATION")
            super.finishActivity()
        }
    }

    override fun getPageName(): String {
        return "FirmwareUpgradeDetailsActivity"
    }

    override fun hideAutoUpgradeSwitchTab() {
        llAutoUpgradeFooter.visibility = View.GONE
    }

    override fun initSystemBarColor() {
        if (isUseCustomTheme()) {
            setStatusBarColor(this, resources.getColor(R.color.ota_update_status_bar_night_mode_color))
        } else {
            super.initSystemBarColor()
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        hideTitleBarLine()
        if (isUseCustomTheme()) {
            mToolBar.setBackgroundColor(resources.getColor(R.color.ota_update_firmware_item_bg_dark))
            mToolBar.findViewById<TextView>(R.id.toolbar_title).setTextColor(getColor(com.calverex.smart.base.R.color.white))
            mToolBar.setNavigationIcon(com.calverex.smart.base.R.drawable.thingsmart_back_white)
        }
        keepScreenON()
    }

    /**
     * The toast is shown only when the page was not opened from the device list and the presenter
     * still exists. The card is always set to full progress and the timeout tip is cleared.
     */
    override fun showUpgradeSuccess() {
        if (!isFromUpgradeDevList) {
            mPresenter?.let {
                val success = resources.getString(R.string.thing_device_upgrade_success)
                ThingToast.show(this, success)
                L.i(TAG, "thing_device_upgrade_success")
            }
        }
        displayUpgrading(100, 0)
        showOTATimeOutView(0)
    }

    @SuppressLint("SetTextI18n")
    override fun showOTATimeOutView(type: Int) {
        runOnUiThread { updateOtaTimeOutViewOnUi(type) }
    }

    /**
     * While the card is waiting for the device to wake and can be cancelled, a click cancels that
     * wait instead of starting an upgrade. In both branches the button animation is then
     * refreshed, except when a blocked beacon device returns early.
     */
    fun startUpgrade() {
        if (mFirmwareInfoCard.isWaitingCancelable()) {
            mPresenter?.cancelForWaking()
            OTALogRecorder.getInstance().recordOtaEventV2(
                "thing_2btrz77fzedhwq6phad2fiw4thing3vfqxc"
            )
        } else {
            //beacon升级gate时，需要判断gate是否在线
            if(notUpgradeBeaconDevice(mDeviceId)){
                // The upgrade is refused with a tip dialog, and the presenter is not called.
                val msg = resources.getString(R.string.thing_ota_require_gateway)
                val confirm = resources.getString(com.calverex.smart.base.R.string.thing_confirm)
                OtaDialogUtils.showTipDialog(this, msg, confirm)
                return
            }
            mPresenter?.startUpgrade()
            val messageCustomData = HashMap<String, Any>()
            // Logs a manual start, as opposed to the "auto" position logged by the switch.
            messageCustomData["position"] = "mannul"
            OTALogRecorder.getInstance().recordOtaEventV2(
                "thing_q0hmmdlvzzhf4k42c07071h09v5fexv4",
                messageCustomData
            )
        }
        // Update the upgrade button animation
        mFirmwareInfoCard.applyAnimationInProgress(mPresenter?.isSupportAnimationInProgress() ?: false)
    }

    override fun updateConfirmButtonText(text: String) {
        mFirmwareInfoCard.updateUpgradeButtonText(text)
    }

    override fun updateFailInfo(text: String) {
        mFirmwareInfoCard.updateFailInfo(text)
    }

    override fun updateUpgradeInfo() {
        mPresenter?.requestFirmwareInfo()
    }

    /**
     * Returns true only for a beacon device that cannot be upgraded now: its parent id is null,
     * its parent is not found, or its parent is offline. Unknown and non-beacon devices return
     * false.
     */
    private fun notUpgradeBeaconDevice(devId: String): Boolean {
        val dev = DeviceUtils.getDeviceBean(devId)
        if (dev==null || !dev.isBeacon){
            return false
        }

        val parentDevId = dev.parentDevId ?: return true

        val gw = DeviceUtils.getDeviceBean(parentDevId)
        return if (gw == null) {
            true
        } else !gw.getIsOnline()
    }

    /**
     * Lets the window draw its own status bar background in the given color. Setting
     * systemUiVisibility to 0 clears earlier UI flags, such as light-status-bar icons.
     */
    private fun setStatusBarColor(activity: Activity, statusColor: Int) {
        // Draw the status bar background in the given color
        val window: Window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusColor
        window.decorView.systemUiVisibility = 0
        val mContentView = window.findViewById<ViewGroup>(android.R.id.content)
        val mChildView = mContentView.getChildAt(0)
        // The content root stops fitting system windows, and insets are applied again so its
        // layout takes the changed bar into account.
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false)
            ViewCompat.requestApplyInsets(mChildView)
        }
    }

    /**
     * Confirming leaves this page for the batch OTA list. Cancelling only closes the dialog.
     */
    private fun showLeaveActivityWarnDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ota_single_upgrade_alert_content), object :FamilyDialogUtils.ConfirmAndCancelListener{
            override fun onCancelClick() {
            }

            override fun onConfirmClick() {
                toBatchOtaListView()
            }
        })
    }

    private fun showSlaveDevUpgradeDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.thing_ota_auto_slave_dev_upgrade_tip),
            getString(com.calverex.smart.base.R.string.thing_confirm), "", false, object :BooleanConfirmAndCancelListener {
                override fun onCancel(data: Any?): Boolean {
                    return true
                }

                // Confirming closes the page without starting an upgrade.
                override fun onConfirm(data: Any?): Boolean {
                    finish()
                    return true
                }
        })
    }

    /**
     * Starts a ticker only when neither the timer nor the task exists. The first tick runs at once
     * and later ticks follow every 1000 ms. From 150 the count reaches 0 about 149 seconds later,
     * then shows the type 1 tip and stops.
     */
    private fun startCountdownTimer() {
        if (timer == null && countdownTask == null) {
            timer = Timer()
            countdownTask = object : TimerTask() { // 创建一个定时器任务
                override fun run() {
                    runOnUiThread {
                        // Skips ticks already posted by a task that was stopped or replaced, so
                        // only the current task changes the count.
                        if (countdownTask !== this) return@runOnUiThread
                        countdownTimer--
                        L.i(TAG, "countdownTimer last${countdownTimer}")
                        // Zero or below triggers the timeout. The tick stops the timer on the main
                        // thread, and stopCountdownTimer tolerates repeated calls because both
                        // fields are null-checked.
                        if (countdownTimer <= 0L) {
                            showOTATimeOutView(1)
                            stopCountdownTimer()
                        }
                    }
                }
            }
            timer?.schedule(countdownTask, 0, 1000)
        }
    }

    /**
     * Both fields are cleared, so a later startCountdownTimer can create a new timer. Calling it
     * when nothing is running does nothing.
     */
    private fun stopCountdownTimer() {
        try {
            timer?.let {
                it.cancel()
                timer = null
            }
            countdownTask?.let {
                it.cancel()
                countdownTask = null
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the device OTA list in batch mode. relationId is the device's owner id, or null if the
     * device is not found.
     */
    private fun toBatchOtaListView() {
        val devBean = DeviceUtils.getDeviceBean(mDeviceId)
        val relationId: String? = devBean?.ownerId
        Intent(this, DeviceOtaListActivity::class.java).apply {
            putExtra("devId", mDeviceId)
            putExtra("relationId", relationId)
            // Open the device list in batch OTA mode
            putExtra("isShowBatchOta" , true)
            ActivityUtils.startActivity(this@FirmwareUpgradeDetailsActivity, this, 0, false)
        }
    }

    /**
     * Hides the warning when isShow is false. The warning is never shown when the page comes from
     * the device list. Otherwise the tip is rebuilt with the latest count, and the appended action
     * text becomes a link to the leave-page dialog.
     */
    override fun showBatchOtaWarning(count: Int?, isShow: Boolean) {
        if (isFromUpgradeDevList || !isShow) {
            if (!isShow) {
                llBatchOtaWarning.visibility = View.GONE
            }
            return
        }
        if (count != null) {
            mBatchOtaCount = count
        }
        val text = getString(R.string.ota_single_upgrade_tips, mBatchOtaCount)
        val suffix = getString(R.string.ota_single_upgrade_tips_action)
        val stringBuilder = SpannableStringBuilder(text + suffix)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showLeaveActivityWarnDialog()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.apply {
                    color = getColor(com.calverex.smart.theme.R.color.thing_theme_color_m4)
                    bgColor = Color.TRANSPARENT
                }
            }
        }
        // The clickable range starts right after the formatted tip, so only the action suffix is
        // the link.
        stringBuilder.setSpan(clickableSpan, text.length, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvBatchOtaTip.text = stringBuilder
        tvBatchOtaTip.movementMethod = LinkMovementMethod.getInstance()
        tvBatchOtaTip.highlightColor = Color.TRANSPARENT
        llBatchOtaWarning.visibility = View.VISIBLE
    }
}
