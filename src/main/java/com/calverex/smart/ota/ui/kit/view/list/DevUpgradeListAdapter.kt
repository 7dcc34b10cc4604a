/*
 * Shows a RecyclerView list that mixes gateway-name header rows with device firmware-upgrade rows.
 * Each device row's button, spinner and tip cards reflect that device's OTA status and flags.
 * getItemViewType maps each item's subclass to a row type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the item's data to that holder. A batch mode set
 * through setOptional swaps the upgrade button for a checkbox. Selection state is stored on the
 * UpgradeDevUIBean objects themselves, and the adapter keeps a running selectCount that it reports
 * through selectClick. Callbacks must be set before holders are created, and both setAll lists
 * must be supplied before setSelectAll or getSelectedItems are called.
 */
package com.calverex.smart.ota.ui.kit.view.list

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevUIItem
import com.calverex.smart.ota.ui.kit.bean.GwNameUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.theme.ThingTheme

/**
 * upgradeClick receives the bound bean when a row's upgrade button is tapped. It is fixed at
 * construction, whereas itemClick and selectClick are set later through setters.
 */
class DevUpgradeListAdapter(val upgradeClick: ((UpgradeDevUIBean) -> Unit)? = null) :
    ListAdapter<DevUIItem, RecyclerView.ViewHolder>(DevUpgradeUIBeanDiffCallback()) {

    /**
     * The TYPE_ values are the view-type ids that getItemViewType returns. UNABLE_SELECT,
     * UN_SELECT and IS_SELECT are the selection states read from UpgradeDevUIBean.isSelect() and
     * written back through setSelect.
     */
    companion object {
        private const val TYPE_UPGRADE_DEV = 0
        private const val TYPE_GW_NAME = 1
        private const val UNABLE_SELECT = 0
        private const val UN_SELECT = 1
        private const val IS_SELECT = 2
    }

    /**
     * Every UpgradeDevViewHolder reads this flag while binding, so a change made through
     * setOptional only shows on rows bound after the change.
     */
    private var isSelectMode = false;
    private var itemClick: ((String) -> Unit)? = null
    private var selectClick: ((Int) -> Unit)? = null
    /**
     * Used only by setSelectAll and is separate from the list the ListAdapter currently displays.
     * allDevList holds just the device beans and is used to count and collect selections.
     */
    private var allDevDisplayUIList = arrayListOf<DevUIItem>()
    private var allDevList = arrayListOf<UpgradeDevUIBean>()
    /**
     * Changed step by step, by one on each checkbox toggle or recomputed in setSelectAll. It
     * therefore matches the beans' states only when every selection change goes through those two
     * paths.
     */
    var selectCount = 0
        private set

    override fun getItemViewType(position: Int): Int {
        // Any DevUIItem other than the two handled subclasses throws IllegalStateException, so a
        // new item kind needs a branch here, in onCreateViewHolder and in onBindViewHolder.
        return when (val item = getItem(position)) {
            is DevUIItem.UpgradeDevItem -> TYPE_UPGRADE_DEV
            is DevUIItem.GwNameItem -> TYPE_GW_NAME
            else -> error("Invalid type of data at position $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_UPGRADE_DEV -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.ota_recycle_item_device_upgrade, parent, false)
                // The tag marks device rows with false and gateway-name rows with true.
                view.tag = false
                // The holder copies itemClick and selectClick as they are at this moment. If
                // setOnItemClick or setSelectClick runs after holders exist, those holders keep
                // the earlier values, which may be null.
                UpgradeDevViewHolder(view, itemClick = itemClick, upgradeClick = upgradeClick, selectClick= selectClick)
            }
            TYPE_GW_NAME -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.ota_recycle_item_gateway_name, parent, false)
                view.tag = true
                GwNameViewHolder(view)
            }
            else -> error("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        L.i("test-test", "onBindViewHolder")
        val item = getItem(position)
        when (item) {
            is DevUIItem.UpgradeDevItem -> {
                L.i("test-test", "UpgradeDevViewHolder")
                // This cast relies on getItemViewType and onCreateViewHolder pairing each item
                // subclass with its holder class. A mismatch would throw ClassCastException.
                val upgradeDevViewHolder = holder as UpgradeDevViewHolder
                upgradeDevViewHolder.bindDevItem(item.data)
            }
            is DevUIItem.GwNameItem -> {
                L.i("test-test", "GwNameViewHolder")
                val gwNamViewHolder = holder as GwNameViewHolder
                gwNamViewHolder.bind(item.data)
            }
        }
    }

    /**
     * The class is declared inner so it can read the adapter's isSelectMode and update its
     * selectCount.
     */
    inner class UpgradeDevViewHolder(
        val view: View,
        val itemClick: ((String) -> Unit)?,
        val upgradeClick: ((UpgradeDevUIBean) -> Unit)?,
        val selectClick: ((Int)->Unit)?,
    ) :
        RecyclerView.ViewHolder(view) {

        private val mTvDevName: TextView = view.findViewById(R.id.ota_tv_dev_name)
        private val mIconView: SimpleDraweeView = view.findViewById(R.id.ota_upgrade_dev_img)
        private val mTvVersion: TextView = view.findViewById(R.id.ota_tv_versions)
        private val mTvUpgradeDesc: TextView = view.findViewById(R.id.ota_tv_upgrade_desc)
        private val mTvWarning: TextView = view.findViewById(R.id.ota_tv_dp_warning)
        private val mContainerWarning: LinearLayout = view.findViewById(R.id.ll_ota_warning_tip)
        private val mBeaconContainerWarning: LinearLayout =
            view.findViewById(R.id.ll_ota_beacon_warning_tip)
        private val mButtonUpgrade: TextView = view.findViewById(R.id.ota_tv_upgrade)
        private val mWarningIcon: ImageView = view.findViewById(R.id.ota_upgrade_warning_icon)
        private val mRlUpgradeLoading: RelativeLayout = view.findViewById(R.id.rl_upgrade_loading)
        private val mIvUpgradeLoading: ImageView = view.findViewById(R.id.iv_upgrade_loading)
        private val mCbIsSelect: ImageView = view.findViewById(R.id.bt_is_select)

        // Beacon 设备的父设备不存在或离线时不能升级
        private fun isShowBeaconNotUpgrade(devId: String): Boolean {
            val beanSwitchUpgrad = DeviceUtils.getDeviceBean(devId)

            // Returns true only for a beacon device whose parentDevId is null, whose parent bean
            // cannot be found, or whose parent is offline. A device that cannot be found, or that
            // is not a beacon, gives false.
            return if (null != beanSwitchUpgrad && beanSwitchUpgrad.isBeacon) {
                if (null == beanSwitchUpgrad.parentDevId) return true
                val parentBean =
                    DeviceUtils.getDeviceBean(beanSwitchUpgrad.parentDevId ?: "") ?: return true
                !parentBean.isOnline
            } else false
        }

        // 设置复选框样式
        private fun setCheckBoxStyle(selectMode: Int) {
            // A value outside the three known states leaves the icon and tint exactly as the
            // previous binding left them.
            when (selectMode) {
                // 不可选
                UNABLE_SELECT -> {
                    mCbIsSelect.setImageResource(R.drawable.ota_select_enabled_false)
                    mCbIsSelect.setColorFilter(
                        view.context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1_n6)
                    )
                }
                // 可选未选中
                UN_SELECT -> {
                    mCbIsSelect.setImageResource(R.drawable.ota_unselect_img)
                    mCbIsSelect.setColorFilter(
                        view.context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1_n3)
                    )
                }
                // 选中
                IS_SELECT -> {
                    mCbIsSelect.setImageResource(R.drawable.ota_is_selected_img)
                    mCbIsSelect.setColorFilter(
                        view.context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1)
                    )
                }
            }
        }

        // 根据是否是批量模式来动态修改ui
        private fun showSelectMode()
        {
            mCbIsSelect.visibility=if (isSelectMode) View.VISIBLE else View.GONE
            mButtonUpgrade.visibility=if (isSelectMode) View.GONE else View.VISIBLE
            // In batch mode the spinner is hidden and its animation is cleared. This stops a
            // recycled row that was spinning from still rotating next to the checkbox.
            if (isSelectMode)
            {
                mRlUpgradeLoading.visibility=View.GONE
                mIvUpgradeLoading.clearAnimation()
            }
            // The name is anchored to the start of whichever control is visible. addRule
            // overwrites the previous START_OF anchor, and reassigning layoutParams makes the view
            // lay itself out again.
            val tvDevNameLayoutParams =mTvDevName.layoutParams as RelativeLayout.LayoutParams
            tvDevNameLayoutParams.addRule(RelativeLayout.START_OF,if (isSelectMode) mCbIsSelect.id else mButtonUpgrade.id)
            mTvDevName.layoutParams=tvDevNameLayoutParams
        }
        private fun showWarningOrError(
            context: Context,
            tip: String?,
            isWarning: Boolean
        ) {
            // A null or empty tip hides the card, but the background, text colour and icon are set
            // either way. isWarning true picks the warning style, and false picks the error style.
            mContainerWarning.visibility =
                if (TextUtils.isEmpty(tip)) View.GONE else View.VISIBLE
            mContainerWarning.background =
                if (isWarning) context.getDrawable(R.drawable.ota_bg_warning_card) else {
                    context.getDrawable(R.drawable.ota_bg_error_card)
                }
            mTvWarning.text = tip
            mTvWarning.setTextColor(
                if (isWarning) context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b3_n6)
                else context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m2)
            )
            mWarningIcon.setImageDrawable(
                if (isWarning) context.getDrawable(R.drawable.ota_ic_warning)
                else context.getDrawable(R.drawable.ota_icon_error_tip)
            )
        }

        fun bindDevItem(data: UpgradeDevUIBean) {
            Log.i("test-test","bindDevItem")
            // Steps run in this order: checkbox style, batch-mode layout, then the status branch,
            // then the beacon check. The beacon check runs last so it wins over whatever button
            // state the status branch set.
            val context = view.context
            // 设备名称
            mTvDevName.text = data.devName
            // 设备 icon
            if (!TextUtils.isEmpty(data.devIcon))
                // When devIcon is null or empty, the image view is not touched and keeps its
                // previous content.
                mIconView.setImageURI(data.devIcon)
            // 版本信息
            mTvVersion.text = data.otaVersionInfo
            // 固件描述
            mTvUpgradeDesc.text = data.upgradeDesc
            // 是否选中
            setCheckBoxStyle(data.isSelect())
             // 根据是否是批量模式来动态修改ui
            showSelectMode()
            // 升级按钮状态及告警或者错误提示
            if (data.canUpgrade) {
                // The spinner is reset before the status switch, so only the 14/100 branch can
                // start it again.
                mRlUpgradeLoading.visibility = View.GONE
                mIvUpgradeLoading.clearAnimation()
                when (data.otaStatus) {
                    // 升级中
                    2 -> {
                        mButtonUpgrade.background =
                            DrawableBuilder()
                                .shape(GradientDrawable.RECTANGLE)
                                .cornerRadius(
                                    view.context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1)
                                )
                                .solidColor(ThingTheme.B3().n9)
                                .build()
                        mButtonUpgrade.text =
                            context.getString(R.string.ota_upgrading)
                        mButtonUpgrade.isEnabled = false
                        mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
                        // 升级中不显示warning
                        mContainerWarning.visibility = View.GONE
                    }
                    // Status 4 shows the retry label on an enabled button when isSupportUpdate is
                    // true, and a disabled grey Upgrade button otherwise. Both cases show
                    // warningRemind in the error style.
                    4 -> {
                        if (data.isSupportUpdate) {
                            mButtonUpgrade.background = context.getDrawable(R.drawable.ota_btn_upgrade_normal)
                            mButtonUpgrade.text =
                                context.getText(R.string.thing_device_upgrade_action_retry)
                            mButtonUpgrade.isEnabled = true
                            mButtonUpgrade.setTextColor(ThingTheme.m4)
                        } else {
                            mButtonUpgrade.background =
                                DrawableBuilder()
                                    .shape(GradientDrawable.RECTANGLE)
                                    .cornerRadius(
                                        view.context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1)
                                    )
                                    .solidColor(ThingTheme.B3().n9)
                                    .build()
                            mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
                            mButtonUpgrade.text =
                                context.getString(R.string.ota_upgrade)
                            mButtonUpgrade.isEnabled = false
                        }
                        showWarningOrError(
                            context,
                            data.warningRemind,
                            false
                        )

                    }
                    // Statuses 14 and 100 hide the tip card. Outside batch mode they also make the
                    // button INVISIBLE, which keeps its layout space so the name anchored to it
                    // does not move, and they show the spinner in its place.
                    14,
                    100 -> {
                        mContainerWarning.visibility = View.GONE
                        if (!isSelectMode)
                        {
                            mButtonUpgrade.visibility = View.INVISIBLE
                            mRlUpgradeLoading.visibility = View.VISIBLE
                            // The pivots at 0.5 relative to the view itself make the icon turn
                            // about its centre. With a 1000 ms duration and INFINITE repeats, it
                            // makes one full turn per second until clearAnimation is called.
                            val rotateAnimation = RotateAnimation(
                                0F,
                                360F,
                                Animation.RELATIVE_TO_SELF,
                                0.5F,
                                Animation.RELATIVE_TO_SELF,
                                0.5F
                            )
                            rotateAnimation.duration = 1000
                            rotateAnimation.repeatCount = Animation.INFINITE
                            mIvUpgradeLoading.startAnimation(rotateAnimation)
                        }
                    }
                    // 排队中
                    13 -> {
                        mButtonUpgrade.background =
                            context.getDrawable(R.drawable.ota_btn_upgrade_line_up)
                        mButtonUpgrade.text = context.getText(R.string.ota_in_queue)
                        mButtonUpgrade.isEnabled = false
                        mButtonUpgrade.setTextColor(
                            context.getColor(R.color.ota_line_up_color)
                        )
                        showWarningOrError(
                            context,
                            data.warningRemind,
                            false
                        )
                    }
                    else -> {
                        // Any other status with isSupportUpdate true gives an enabled Upgrade
                        // button and no tip. Without it, the button is disabled and grey and the
                        // tip comes from notSupportedError.
                        if (data.isSupportUpdate) {
                            mContainerWarning.visibility = View.GONE
                            mButtonUpgrade.background =
                                context.getDrawable(R.drawable.ota_btn_upgrade_normal)
                            mButtonUpgrade.text = context.getString(R.string.ota_upgrade)
                            mButtonUpgrade.isEnabled = true
                            mButtonUpgrade.setTextColor(ThingTheme.m4)
                        } else {
                            mButtonUpgrade.background =
                                DrawableBuilder()
                                    .shape(GradientDrawable.RECTANGLE)
                                    .cornerRadius(
                                        view.context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1)
                                    )
                                    .solidColor(ThingTheme.B3().n9)
                                    .build()
                            mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
                            mButtonUpgrade.isEnabled = false
                            // If notSupportedError is null, the tip stays empty and
                            // showWarningOrError hides the card.
                            var warningTip = ""
                            val notSupportedError = data.notSupportedError
                            if (null != notSupportedError) {
                                warningTip = OtaDataWrapper.getWarningTip(
                                    context,
                                    notSupportedError
                                )
                            }
                            showWarningOrError(
                                context, warningTip, false
                            )
                        }
                    }
                }
            } else {
                // When canUpgrade is false, a queued status (13) still shows the queue button.
                // Every other status gets a disabled grey button, and this is the only
                // showWarningOrError call that uses the warning style rather than the error style.
                if (13 == data.otaStatus) {
                    mButtonUpgrade.background =
                        context.getDrawable(R.drawable.ota_btn_upgrade_line_up)
                    mButtonUpgrade.text = context.getText(R.string.ota_in_queue)
                    mButtonUpgrade.isEnabled = false
                    mButtonUpgrade.setTextColor(
                        context.getColor(R.color.ota_line_up_color)
                    )
                    showWarningOrError(
                        context,
                        data.warningRemind,
                        false
                    )
                } else {
                    mButtonUpgrade.background =
                        DrawableBuilder()
                            .shape(GradientDrawable.RECTANGLE)
                            .cornerRadius(
                                view.context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1)
                            )
                            .solidColor(ThingTheme.B3().n9)
                            .build()
                    mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
                    mButtonUpgrade.text = context.getString(R.string.ota_upgrade)
                    mButtonUpgrade.isEnabled = false
                    showWarningOrError(
                        context, data.warningRemind, true
                    )
                }
            }
            // For a beacon that cannot upgrade, the beacon tip is shown and the normal tip card is
            // set INVISIBLE, keeping its space. The button is then forced to the disabled grey
            // Upgrade state, whatever the status branch set.
            if (isShowBeaconNotUpgrade(data.devId)) {
                mBeaconContainerWarning.visibility = View.VISIBLE
                mContainerWarning.visibility = View.INVISIBLE
                mButtonUpgrade.setBackground(
                    DrawableBuilder()
                        .shape(GradientDrawable.RECTANGLE)
                        .cornerRadius(
                            view.context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1)
                        )
                        .solidColor(ThingTheme.B3().n9)
                        .build()
                )
                mButtonUpgrade.setText(context.getString(R.string.ota_upgrade))
                mButtonUpgrade.setEnabled(false)
                mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
            } else {
                mBeaconContainerWarning.visibility = View.GONE
            }
            // 设备点击事件
            view.setOnClickListener {
                itemClick?.invoke(
                    data.devId
                )
            }
            // 复选点击事件
            mCbIsSelect.setOnClickListener {
                L.i("test-test","checkbox click")
                // Only UN_SELECT and IS_SELECT rows change state. A tap on an UNABLE_SELECT row
                // changes nothing but still reports the current count. Example: with selectCount
                // 2, tapping an unselected row sets it to IS_SELECT, raises the count to 3 and
                // passes 3 to selectClick.
                if (data.isSelect()==UN_SELECT)
                {
                    data.setSelect(IS_SELECT)
                    selectCount++
                }
                else if (data.isSelect()==IS_SELECT){
                    data.setSelect(UN_SELECT)
                    selectCount--
                }
                setCheckBoxStyle(data.isSelect())
                selectClick?.invoke(selectCount)
            }
            // 按钮点击事件
            mButtonUpgrade.setOnClickListener {
                upgradeClick?.invoke(
                    data
                )
            }
        }

    }

    inner class GwNameViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {
        private val mGwName: TextView = view.findViewById(R.id.gateway_name)

        fun bind(gwNameUIBean: GwNameUIBean) {
            Log.i("test-test","bind")
            mGwName.text = gwNameUIBean.gwName
        }
    }


    fun setAllDevDisplayUIList(allDevDisplayUIList : List<DevUIItem>)
    {
        // The cast expects an ArrayList, and any other List implementation throws
        // ClassCastException. The adapter keeps the same list object the caller passed in.
        this.allDevDisplayUIList= allDevDisplayUIList as  ArrayList<DevUIItem>
    }

    fun setAllDevList(allDevList : List<UpgradeDevUIBean>)
    {
        // The same ArrayList requirement applies here. getSelectedItems and the count in
        // setSelectAll read this list, so it should hold the same bean objects that the displayed
        // rows use.
        this.allDevList= allDevList as  ArrayList<UpgradeDevUIBean>
    }
    /**
     * Call this before the first holders are created, because each holder copies the callback when
     * it is built.
     */
    fun setOnItemClick(block : (String )->Unit)
    {
        this.itemClick=block
    }
    fun setSelectClick(block : (Int )->Unit)
    {
        this.selectClick=block
    }
    /**
     * This only stores the flag. Rows switch between button and checkbox when they are next bound,
     * so the caller must rebind the list for the change to appear.
     */
    fun setOptional(isSelectMode: Boolean) {
        this.isSelectMode = isSelectMode
    }
    fun setSelectAll(isSelectAll : Boolean) :  List<DevUIItem>{
        // Every selectable bean is set to IS_SELECT or UN_SELECT in place, and UNABLE_SELECT beans
        // are skipped. The returned list holds the same item objects, ready to be submitted.
        val newDevDisplayUIList = allDevDisplayUIList.map {
            if (it is DevUIItem.UpgradeDevItem)
            {
                if (it.data.isSelect()!=UNABLE_SELECT){
                    it.data.setSelect(if (isSelectAll) IS_SELECT else UN_SELECT)
                }
            }
            it;
        }
        // The count is taken from allDevList, not from the display list. Example: five beans with
        // one UNABLE_SELECT give 4 when selecting all and 0 when clearing.
        selectCount=if(isSelectAll) allDevList.count{it.isSelect() !=UNABLE_SELECT} else {0}
        selectClick?.invoke(selectCount)
        return  newDevDisplayUIList;
    }
    fun getSelectedItems(): List<String> {
        // Returns the device ids of IS_SELECT beans in allDevList order, or an empty list if none
        // are selected.
        return allDevList.filter { it.isSelect()== IS_SELECT }.map { it.devId }
    }
}
