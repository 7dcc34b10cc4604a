/*
 * Settings cell with a room-tab switch whose visibility and on/off state come from
 * DIYHomeModeEventModel events received over the SDK event bus. The cell registers for events in
 * onCreate and unregisters in onDestroy, and each event stores the model and asks the container to
 * update this cell, which show and onBindViewHolder then read. Toggling the switch opens a
 * confirmation dialog. Confirming saves the setting through DiyHomeModel and relaunches the app on
 * success, while cancelling or a failed save reverts the switch.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome

import android.content.Context
import android.widget.CompoundButton
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextBean
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextCell
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextViewHolder
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DIYHomeModeEventModel
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.IDIYHomeModeEvent
import com.calverex.smart.personal.setting.plug.cell.diyHome.model.DiyHomeModel
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.utils.ActivityStackUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import java.util.Objects

@ArcherCell(name = "personal_diyhome_room_tab", type = CellType.DEFAULT)
class DiyHomeTabPageCell : SwitchSubTitleTextCell(), CompoundButton.OnCheckedChangeListener,
    IDIYHomeModeEvent {
    /**
     * Created on first use, when a save is requested.
     */
    private val mDiyHomeModel by lazy { DiyHomeModel() }
    private var restartDialog: ThingCommonDialog? = null
    /**
     * Latest event model; while it is null the cell is hidden and switch changes are ignored.
     */
    private var model: DIYHomeModeEventModel?=null

    private fun isDialogShow(dialog: ThingCommonDialog?): Boolean {
        return dialog?.realDialog?.isShowing == true
    }

    private fun saveRoomTabSwitch(
        isChecked: Boolean,
        buttonView: SwitchButton?,
        callback: (result: Boolean) -> Unit
    ) {
        // A full-page loading view on the foreground activity covers the request, and both
        // callbacks hide it.
        ProgressUtils.showLoadingViewFullPage(ActivityStackUtil.getForeActivity())
        mDiyHomeModel.saveDiyHomeModeData(
            "whole_home_room_tab",
            isChecked,
            {
                ProgressUtils.hideLoadingViewFullPage()
                // The local room-tab state is updated only after a successful save.
                PersonalCore.updateRoomTab(isChecked)
                callback.invoke(true)
            },
            { errorCode, errorMsg ->
                buttonView?.toggleImmediatelyNoEvent()
                ProgressUtils.hideLoadingViewFullPage()
                NetworkErrorHandler.showErrorTip(
                    ActivityStackUtil.getForeActivity(),
                    errorCode,
                    errorMsg
                )
                callback.invoke(false)
            })
    }

    private fun showRestartTip(isChecked: Boolean, buttonView: SwitchButton?) {
        if (buttonView == null)return
        val context = buttonView.context
        // The dialog cannot be dismissed by touching outside or by cancelling, so the switch is
        // settled only through one of its two buttons.
        restartDialog = ThingCommonDialog.Builder(Objects.requireNonNull(context))
            .setTitle(context.getString(R.string.home_diy_home_room_tab_restart_app_tip))
            .setNegativeButton(context.getString(com.calverex.smart.base.R.string.cancel), object :
                IThingCommonDialog.OnClickListener {
                override fun onClick(dialog: IThingCommonDialog?, which: Int) {
                    // Cancel restores the switch to its state before the tap.
                    buttonView.toggleImmediatelyNoEvent()
                    dialog?.dismiss()
                }
            }).setPositiveButton(context.getString(R.string.action_ok), object :
                IThingCommonDialog.OnClickListener {
                override fun onClick(dialog: IThingCommonDialog?, which: Int) {
                    // The dialog stays open during the save and is dismissed in the callback
                    // either way, and relaunchAppWithDelay is called with 500 only when the save
                    // succeeded.
                    saveRoomTabSwitch(isChecked, buttonView) {
                        dialog?.dismiss()
                        if (it) {
                            AppUtil.relaunchAppWithDelay(true, 500)
                        }
                    }

                }
            }).setDismissOnTouchOutside(false).setCancelable(false).create()
        restartDialog?.show()
    }

    override fun onBindViewHolder(viewHolder: SwitchSubTitleTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SwitchSubTitleTextBean()
        bean.text = context.getString(R.string.home_diy_home_room_tab)
        bean.subTitle = context.getString(R.string.home_diy_home_room_tab_desc)
        val diyModeRoomTab = model?.diyModeRoomTab
        // A missing model or missing room-tab data shows the switch off.
        bean.isOpen=diyModeRoomTab?.isOpen ?: false
        viewHolder.update(bean)
        viewHolder.updateSwitchListener(this)
        val isSupport = serviceOf(AbsWholeHouseService::class)?.isSupportWholeHouse() ?: false
        val isProMode = serviceOf(AbsWholeHouseService::class)?.isWholeHouseProMode() ?: false
        //联动界面的房间切换入口管控: 普通模式下关闭
        val enable = isSupport && isProMode
        // The disabled state is shown by dimming the switch, title and subtitle to 0.2 alpha.
        val diyModeAlpha = if (enable) ALPHA_ENABLE else ALPHA_DISABLE
        viewHolder.getsSb().isEnabled = enable
        viewHolder.getsSb().alpha = diyModeAlpha
        viewHolder.titleView?.alpha = diyModeAlpha
        viewHolder.subTitleView?.alpha = diyModeAlpha
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Ignores changes until an event model has arrived.
        if (model == null) return
        showRestartTip(isChecked, buttonView as SwitchButton)
    }

    override suspend fun show(): Boolean {
        return model?.diyModeRoomTab?.isShow ?: false
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        ThingSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ThingSdk.getEventBus().unregister(this)
    }

    override fun onEventMainThread(model: DIYHomeModeEventModel) {
        this.model = model
        // Asks the container to update this cell so that the new model is reflected.
        containerControl.updateCell(this)
    }

    companion object {
        private const val ALPHA_ENABLE = 1.0f
        private const val ALPHA_DISABLE = 0.2f
    }
}
