/*
 * A card view that shows a device's firmware upgrade state: either a "latest version" panel or an
 * update panel with title, description, progress bars, a bottom reminder and an action button. The
 * view tree is inflated once in the init block, and every later call writes into those cached
 * child views. Callers push state through notifyData, which keeps the firmware list, security
 * version and status, then picks a panel and a branch by status. Progress, remaining time, failure
 * text, theme and button state are then adjusted by separate public calls that work on the same
 * cached views.
 */
package com.calverex.smart.ota.ui.kit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calverex.sdk.device.enums.UpgradeModeEnum
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.WifiMethod
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.core.extension.asColorWithAlpha

import com.calverex.smart.android.common.utils.L

/**
 * Firmware Information Card
 */
class FirmwareInfoCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){

    /**
     * Assigning this property swaps which of the two panels is visible. The `false` initializer
     * writes the backing field directly, so the setter does not run before the views exist.
     */
    private var hasNewVersion: Boolean = false
        set(value) {
            field = value
            showPanelByStatus(field)
        }

    /**
     * Kept as a separate field because initializeView runs from the init block, after this
     * initializer, and inflates with it.
     */
    private val mContext: Context = context

    private lateinit var mElectionProgressBar: DynamicProgressBar
    private lateinit var mUpdatingPanel: ConstraintLayout
    private lateinit var mLatestVersionPanel: LinearLayout

    private lateinit var mTvTitle: TextView
    private lateinit var mTvDescription: TextView
    private lateinit var mTvUpgradingLeftDesc: TextView
    private lateinit var mTvUpgradingRightDesc: TextView
    private lateinit var mTvBottomRemind: TextView

    private lateinit var mUpgradingProgressBar: DynamicProgressBar
    private lateinit var mBtnUpgrade: TextView

    private lateinit var mTvLatestVersionTitle: TextView
    private lateinit var mTvLatestVersionDesc: TextView

    /**
     * Nullable because these two views are read with safe calls, so a layout without them still
     * works.
     */
    private var mIvUpgradeLoading: ImageView? = null
    private var mRlUpgradeLoading: RelativeLayout? = null

    /**
     * Set only by notifyData. Reads check isInitialized first, because update calls may come
     * before any data is bound.
     */
    private lateinit var mFirmwareList: List<UpgradeInfoBean>

    private var mSecurityVersion: String? = null

    /**
     * Holds the last status that notifyData accepted. It is -1 until the first accepted call.
     */
    private var mOtaStatus: Int = -1

    private var mClickCallback : (() -> Unit)? = null

    /**
     * Assigning a value rewrites the left progress text at once, whatever the current status.
     * Values of zero or less leave the text unchanged.
     */
    var remainTime: Int = 0
        set(value) {
            field = value

            setRemainTimeText(value)
        }

    private var isSupportAutoUpgrade = false

    /**
     * This flag is read only on the next panel redraw. Changing it does not refresh the reminder
     * text already shown.
     */
    fun setSupportAutoUpgrade(isSupport: Boolean) {
        this.isSupportAutoUpgrade = isSupport
    }

    /**
     * The setter forwards only to mUpgradingProgressBar, never to the election bar.
     */
    var upgradingProcess: Int = 0
        set(value) {
            field = value

            mUpgradingProgressBar.setCurrentProgress(field)
        }

    /**
     * The click listener set in initializeView reads this field at click time, so the callback can
     * be replaced at any moment. With none set, a click does nothing.
     */
    fun handleUpgradeClick(click: () -> Unit) {
        this.mClickCallback = click
    }

    /**
     * Notify data to update UI
     * @param status upgrading status
     * @param otaType firmware type
     * @param otaMethod upgrade mode, wifiMethod/singleBleMethod/meshMethod
     */
    fun notifyData(
        status: Int,
        otaType: Int,
        list: List<UpgradeInfoBean>,
        otaMethod : OtaMethod = WifiMethod,
        securityVersion : String?
    ) {
        // Any status outside these nine codes is ignored completely: stored data, panels and the
        // loading spinner all stay as they were.
        if (status != 1
            && status != 2
            && status != 5
            && status != 0
            && status != 100
            && status != 11
            && status != 102
            && status != 13
            && status != 14) {
            return
        }
        mOtaStatus = status
        mFirmwareList = list
        mSecurityVersion = securityVersion
        // Any spinner started by showLoadingButton is stopped here first, so a branch that does
        // not restart it leaves it hidden.
        mRlUpgradeLoading?.visibility = View.GONE
        mIvUpgradeLoading?.clearAnimation()
        // hasNewVersion is set before each panel fill, so the right panel is visible when its
        // children are updated. The branches are tested in order. Statuses that isShowUpgrading
        // does not claim fall through: 14 and 100 show a spinner, 13 shows a disabled queued
        // button, 0 shows the latest panel, 11 shows the upgrading panel, and the rest show a
        // ready upgrade button.
        val canUpgrade = OtaDataWrapper.checkIfCanUpgrade(list)
        if (OtaDataWrapper.isShowUpgrading(status)) {
            this.hasNewVersion = true
            showUpgradingPanelInfo(status, otaType)
        } else if (status == 14 || status == 100) {
            hasNewVersion = true
            showNewVersionPanelInfo(otaMethod, canUpgrade, false)
            showLoadingButton()
        } else if (status == 13) {
            hasNewVersion = true
            showNewVersionPanelInfo(otaMethod, canUpgrade, false)
            pendingButton()
        } else if (status == 0) {
            hasNewVersion = false
            showLatestVersionPanelInfo()
        } else if (status == 11) {
            hasNewVersion = true
            showUpgradingPanelInfo(status, otaType)
        } else {
            hasNewVersion = true
            showNewVersionPanelInfo(otaMethod, canUpgrade, true)
        }
    }

    /**
     * Counts firmwares still to go, using the entries that getTargetStatusFirmwares returns for
     * statuses 1, 13, 100, 14, 2 and 5. Before any list is bound, or for an empty list, it is 0.
     */
    private val mLeftFirmwareCount: Int
        get() {
            return if (!this::mFirmwareList.isInitialized || mFirmwareList.isEmpty()) 0 else
                OtaDataWrapper.run { mFirmwareList.getTargetStatusFirmwares(
                    1,
                    13,
                    100,
                    14,
                    2,
                    5
                ) }.size
        }

    /**
     * Turns the button back into an enabled action with an m4-tinted background at 10% alpha and
     * text at 70% alpha. It marks an error on whichever progress bar is showing: the upgrading bar
     * when the election bar is gone, otherwise the election bar.
     */
    fun resetUpgradeButton() {
        val bgColor = ThingTheme.m4.asColorWithAlpha(0.1f)
        mBtnUpgrade.background = DrawableBuilder()
            .shape(GradientDrawable.RECTANGLE)
            .cornerRadius(context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1))
            .solidColor(bgColor)
            .build()
        val textColor = ThingTheme.m4.asColorWithAlpha(0.7f)
        mBtnUpgrade.setTextColor(textColor)
        mBtnUpgrade.visibility = VISIBLE
        mBtnUpgrade.isEnabled = true
        if (mElectionProgressBar.visibility == GONE) {
            mUpgradingProgressBar.setErrorBackground()
        } else {
            mElectionProgressBar.setErrorBackground()
        }
    }

    /**
     * Only restyles and disables the button; its visibility stays unchanged. It can therefore
     * apply to a button that is currently hidden.
     */
    fun disableUpgradeButton() {
        val backgroundDrawable = DrawableBuilder()
            .shape(GradientDrawable.RECTANGLE)
            .cornerRadius(context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1))
            .solidColor(ThingTheme.B3().n9)
            .build()
        mBtnUpgrade.background = backgroundDrawable
        val textColor = ThingTheme.B3().n6
        mBtnUpgrade.setTextColor(textColor)
        mBtnUpgrade.isEnabled = false
    }

    private fun showPanelByStatus(hasNewVersion: Boolean) {
        if (hasNewVersion) {
            mLatestVersionPanel.visibility = GONE
            mUpdatingPanel.visibility = VISIBLE
        } else {
            mUpdatingPanel.visibility = GONE
            mLatestVersionPanel.visibility = VISIBLE
        }
    }

    private fun initializeView() {
        // Attaches the inflated layout to this card (attachToRoot is true), so the findViewById
        // calls below search the card's own subtree.
        LayoutInflater.from(mContext).inflate(R.layout.ota_card_info_layout, this, true)
        mUpdatingPanel = findViewById(R.id.rl_ota_update)
        mLatestVersionPanel = findViewById(R.id.ll_latest_version)

        mTvTitle = findViewById(R.id.tv_sub_title)
        mTvDescription = findViewById(R.id.tv_description)
        mTvUpgradingLeftDesc = findViewById(R.id.tv_progress_left_text)
        mTvUpgradingRightDesc = findViewById(R.id.tv_progress_right_text)
        mTvBottomRemind = findViewById(R.id.tv_bottom_message)

        mUpgradingProgressBar = findViewById(R.id.pb_progress)
        mElectionProgressBar = findViewById(R.id.pb_election)
        mBtnUpgrade = findViewById(R.id.tv_operation)


        mTvLatestVersionTitle = findViewById(R.id.tv_latest_version_title)
        mTvLatestVersionDesc = findViewById(R.id.tv_latest_version_info)

        mRlUpgradeLoading = findViewById(R.id.rl_upgrade_loading)
        mIvUpgradeLoading = findViewById(R.id.iv_upgrade_loading)


        mBtnUpgrade.setOnClickListener {
            mClickCallback?.invoke()
        }
    }

    /**
     * Only the description text is set. The latest-version title keeps its text from the layout.
     */
    private fun showLatestVersionPanelInfo() {
        mTvLatestVersionDesc.text = OtaDataWrapper.getLatestVersionTips(mFirmwareList, mSecurityVersion)
    }

    @SuppressLint("SetTextI18n")
    private fun showNewVersionPanelInfo(otaMethod: OtaMethod, canUpgrade: Boolean, isReady : Boolean) {
        // All progress parts are hidden, because this panel offers an upgrade rather than showing
        // one in progress.
        mElectionProgressBar.visibility = GONE
        mUpgradingProgressBar.visibility = GONE
        mTvUpgradingLeftDesc.visibility = GONE
        mTvUpgradingRightDesc.visibility = GONE
        mRlUpgradeLoading?.visibility= GONE

        if(isReady){
            mBtnUpgrade.visibility = VISIBLE
            mBtnUpgrade.text = mContext.getString(R.string.ota_upgrade)
        }else{
            mBtnUpgrade.visibility = GONE
        }

        // Runs after the ready branch, so a firmware list that cannot be upgraded greys out the
        // button even when it was just made visible.
        if (!canUpgrade) {
            disableUpgradeButton()
        }

        // With more than one pending firmware, the title stays generic. Otherwise it names a
        // version. If getFirmwareInfo returns null, the method returns here, and the description
        // and bottom reminder keep their earlier text.
        val leftFirmwareCount = mLeftFirmwareCount
        if (leftFirmwareCount > 1) {
            mTvTitle.text = mContext.getString(R.string.ota_has_new_version)
        } else {
            val firmwareInfo = OtaDataWrapper.getFirmwareInfo(mFirmwareList)
                ?: return
            mTvTitle.text =
                mContext.getString(R.string.ota_has_new_version) + ":V" + firmwareInfo.version
        }
        // The description depends on the method: a fixed BLE text, the mesh firmware's upgrading
        // description (empty when absent), or the total package size for any other method,
        // including Wi-Fi.
        mTvDescription.text = if (otaMethod == SingleBleMethod){
                mContext.getString(R.string.thing_ota_ble_content)
            } else if(otaMethod == MeshMethod) {
                val firmwareInfo = OtaDataWrapper.getFirmwareInfo(mFirmwareList)
                firmwareInfo?.upgradingDesc ?: ""
            } else {
                OtaDataWrapper.getReadyFirmwarePackagesTotalSize(mFirmwareList)
            }

        val spannableString = OtaDataWrapper.getFirmwaresUpgradeSpanStringBuilder(
            mContext,
            leftFirmwareCount,
            mFirmwareList
        )
        mTvBottomRemind.text = spannableString

        // Firmwares in statuses 1, 2, 13, 100 and 14 count here. If auto-upgrade is supported and
        // none of them has autoSwitch, the tip is shown. On an empty list, none() is true, so the
        // tip is shown as well.
        val needFirmwares = mFirmwareList.filter { it.upgradeStatus == 1
                || it.upgradeStatus == 2
                || it.upgradeStatus == 13
                || it.upgradeStatus == 100
                || it.upgradeStatus == 14 }
        if (isSupportAutoUpgrade) {
            val noneAutoUpgrade = needFirmwares.none { it.autoSwitch }
            if (noneAutoUpgrade) {
                // The tip and a newline are put in front. The colour span covers only the tip's
                // length, from index 0, so the newline and the original reminder keep their
                // colours.
                spannableString.insert(0, resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip) + "\n")
                spannableString.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(
                            com.calverex.smart.theme.R.color.thing_theme_color_m4
                        )
                    ),
                    0, resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip).length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // Assigned again after the insert, so the TextView receives the text with the
                // prefix.
                mTvBottomRemind.text = spannableString
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showUpgradingPanelInfo(status: Int, otaType: Int) {
        mRlUpgradeLoading?.visibility = View.GONE
        val isWaiting = status == 5
        val isSilent = status == 11
        // The view is redrawn only when a firmware of otaType exists. Otherwise the method
        // returns, and the title, progress and button keep their previous state.
        val optionalInfo = OtaDataWrapper.extractFirmwareByType(mFirmwareList, otaType) ?: return
        // Only the waiting status (5) offers a cancel button. isWaitingCancelable later recognises
        // this state by comparing the button text with the cancel string.
        if (isWaiting) {
            mBtnUpgrade.visibility = VISIBLE
            mBtnUpgrade.text = mContext.getString(com.calverex.smart.base.R.string.cancel)
            mBtnUpgrade.background = context.getDrawable(R.drawable.ota_btn_upgrade_normal)
            mBtnUpgrade.setTextColor(mContext.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m4))
            mBtnUpgrade.isEnabled = true
        } else {
            mBtnUpgrade.visibility = GONE
        }
        if (!isDataInitialized()) {
            L.log("You haven't initialize ota data now, please call #bindFirmwareList first.")
            return
        }
        val titleStr = if (isWaiting) R.string.ota_update_waiting_for_upgrading else R.string.ota_upgrading_to
        mTvTitle.text = "${mContext.getString(titleStr)}:V${optionalInfo.version}"
        mTvDescription.text = if (isWaiting) {
            optionalInfo.waitingDesc
        } else if (status == 102) {
            mContext.getString(R.string.thing_direct_connection_transferring_tip)
        } else {
            optionalInfo.upgradingDesc
        }
        mTvUpgradingLeftDesc.visibility = VISIBLE
        mTvUpgradingLeftDesc.setTextColor(ThingTheme.B3().n2)
        // While status 2 has a positive remainTime, the left text is left alone, so the countdown
        // written by setRemainTimeText is kept. For example, status 2 with remainTime 30 keeps its
        // countdown text, while status 2 with remainTime 0 shows the generic upgrading text.
        if (!(status == 2 && remainTime > 0)) {
            mTvUpgradingLeftDesc.text =
                if (isWaiting) {
                    mContext.getString(R.string.ota_update_waiting_wake_up)
                } else if (isSilent || status == 100) {
                    mContext.getString(R.string.galaxy_link_ota_upgrading_firmware_preparation)
                } else if (status == 102) {
                    mContext.getText(R.string.thing_direct_connection_ota_transferring)
                } else mContext.getString(R.string.ota_upgrading_firmware)
        }
        // For example, with mLeftFirmwareCount at 3 and not waiting, the right text is formatted
        // with 2. With a count of 1, it is hidden.
        if (mLeftFirmwareCount - 1 > 0 && !isWaiting) { // 此时正在升级时， 其他固件列表 = 剩余固件列表 - 本身
            mTvUpgradingRightDesc.visibility = VISIBLE
            mTvUpgradingRightDesc.text = String.format(mContext.getString(R.string.ota_need_upgrade_count), mLeftFirmwareCount - 1)
        } else {
            mTvUpgradingRightDesc.visibility = GONE
        }
        val spanStringPair = OtaDataWrapper.getFirmwareTipSpanStringPair(mContext, true, optionalInfo)
        val spannableStringBuilder = SpannableStringBuilder(spanStringPair.first)
        // Bold is applied from index 0 for the length of the pair's second string, so only that
        // leading part of the first string is bold.
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, spanStringPair.second.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        mTvBottomRemind.text = spannableStringBuilder
        // Unlike the new-version panel, status 14 is not counted here when deciding whether to
        // show the auto-upgrade tip.
        val needFirmwares = mFirmwareList.filter { it.upgradeStatus == 1
                || it.upgradeStatus == 2
                || it.upgradeStatus == 13
                || it.upgradeStatus == 100 }
        if (isSupportAutoUpgrade) {
            val noneAutoUpgrade = needFirmwares.none { it.autoSwitch }
            if (noneAutoUpgrade) {
                spannableStringBuilder.insert(0, resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip) + "\n")
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(
                            com.calverex.smart.theme.R.color.thing_theme_color_m4
                        )
                    ),
                    0, resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip).length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                mTvBottomRemind.text = spannableStringBuilder
            }
        }
        // Silent status 11 shows the election bar filled to 100. Any other status shows the normal
        // upgrading bar and resets its paint from any earlier error background.
        if (isSilent) {
            mUpgradingProgressBar.visibility = GONE
            mElectionProgressBar.visibility = VISIBLE
            mElectionProgressBar.setCurrentProgress(100)
        } else {
            mElectionProgressBar.visibility = GONE
            mUpgradingProgressBar.visibility = VISIBLE
            mUpgradingProgressBar.setDefaultBackgroundPaint()
        }
        // Assigning through the upgradingProcess setter puts the value on mUpgradingProgressBar,
        // even when the silent branch has just hidden that bar.
        if(optionalInfo.upgradeMode == UpgradeModeEnum.PID){
            // PID upgrades show 90% progress right away
            upgradingProcess = 90
        }
    }

    private fun setRemainTimeText(timeUnit: Int) {
        if (timeUnit <= 0) {
            return
        }
        // The time is split into minutes and seconds. 125 gives "2" plus the minute unit and "5"
        // plus the second unit. 45 drops the minute part. Because the remainder is never negative,
        // the seconds part is always present, so 120 ends with "0" plus the second unit.
        val minutes = timeUnit / 60
        val minutesText = if (minutes > 0) "$minutes" + context.getString(R.string.scene_time_unit_minute) else ""
        val seconds = timeUnit % 60
        val secondsText = if (seconds >= 0) "$seconds" + context.getString(R.string.scene_time_unit_second) else ""
        val remainingTime = context.getString(R.string.ota_upgrading_remain_time, minutesText.plus(secondsText))
        mTvUpgradingLeftDesc.text = remainingTime
    }

    /**
     * A queued look: a distinct line-up drawable and colour, disabled so it cannot be clicked.
     */
    private fun pendingButton(){
        mRlUpgradeLoading?.visibility = View.GONE
        mBtnUpgrade.visibility = VISIBLE
        mBtnUpgrade.background = context.getDrawable(R.drawable.ota_btn_upgrade_line_up)
        mBtnUpgrade.setTextColor(mContext.resources.getColor(R.color.ota_line_up_color))
        mBtnUpgrade.text = mContext.getText(R.string.ota_in_queue)
        mBtnUpgrade.isEnabled = false
    }

    private fun showLoadingButton(){
        mRlUpgradeLoading?.visibility = View.VISIBLE
        mBtnUpgrade.visibility = GONE
        // Rotates about the image centre, one full turn per second, without end, until notifyData
        // calls clearAnimation.
        val rotateAnimation = RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
        }
        mIvUpgradeLoading?.startAnimation(rotateAnimation)
    }

    fun updateUpgradeButtonText(content: String) {
        mBtnUpgrade.text = content
    }

    /**
     * apply animation when upgrading
     */
    fun applyAnimationInProgress(applyAnimation: Boolean) {
        // This affects only the upgrading bar. The election bar is left untouched.
        mUpgradingProgressBar.setSupportAnim(applyAnimation)
    }

    /**
     * The colours are applied once. Later calls such as showUpgradingPanelInfo, resetUpgradeButton
     * or disableUpgradeButton set their own colours again, so this may need calling again after
     * them.
     */
    fun applyCustomDarkTheme() {
        mBtnUpgrade.setBackgroundResource(R.drawable.ota_dark_blue_color)
        mBtnUpgrade.setTextColor(Color.WHITE)

        mUpdatingPanel.setBackgroundColor(mContext.getColor(R.color.ota_update_firmware_item_bg_dark))
        mTvTitle.setTextColor(mContext.getColor(R.color.ota_update_firmware_text_color1_dark))
        mTvDescription.setTextColor(mContext.getColor(R.color.ota_update_firmware_text_color1_dark))
        mTvUpgradingLeftDesc.setTextColor(mContext.getColor(R.color.ota_update_firmware_text_color1_dark))
        mTvUpgradingRightDesc.setTextColor(mContext.getColor(R.color.ota_update_firmware_text_color2_dark))
        mTvBottomRemind.setTextColor(mContext.getColor(R.color.ota_update_firmware_text_color2_dark))

        mLatestVersionPanel.setBackgroundColor(mContext.getColor(R.color.ota_update_firmware_item_bg_dark))
        mTvLatestVersionTitle.setTextColor(Color.WHITE)
        mTvLatestVersionDesc.setTextColor(mContext.getColor(R.color.ota_update_firmware_text_color2_dark))
    }

    /**
     * The retry label is set before resetUpgradeButton. That method restyles and enables the
     * button but keeps its text, so the retry label stays.
     */
    fun updateFailInfo(text: String) {
        val retryTextColor = ThingTheme.m2.asColorWithAlpha(0.7f)
        mTvUpgradingLeftDesc.setTextColor(retryTextColor)
        mTvUpgradingLeftDesc.text = text
        mTvUpgradingLeftDesc.visibility = VISIBLE
        mBtnUpgrade.text =
            context.getText(R.string.thing_device_upgrade_action_retry)
        resetUpgradeButton()
    }

    fun isWaitingCancelable(): Boolean {
        // This depends only on the button text, so a custom text set by updateUpgradeButtonText
        // that matches the cancel string also returns true.
        return TextUtils.equals(mBtnUpgrade.text.toString(), context.getString(com.calverex.smart.base.R.string.cancel))
    }

    private fun isDataInitialized(): Boolean {
        return this::mFirmwareList.isInitialized
    }

    companion object {
        const val TAG = "firmware_ota_FirmwareInfoCard"
    }

    /**
     * This init block comes after all property initializers, so mContext and the other fields are
     * already set when the views are inflated. Moving it above mContext would inflate with a null
     * context.
     */
    init {
        initializeView()
    }

}
