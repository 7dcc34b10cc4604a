/*
 * Shows a settings switch for the DIY home mode, with its state and visibility taken from
 * DIYHomeModeEventModel events received over the event bus between onCreate and onDestroy. Turning
 * the switch on asks for confirmation in a restart dialog. Turning it off goes through a feedback
 * flow. Both paths then save through saveHomeSwitch and relaunch the app after a successful save,
 * while a cancel or failed save flips the switch back. Events that arrive while either dialog is
 * open are dropped, so a rebind cannot reset a switch the user is still deciding about.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome

import android.content.Context
import android.widget.CompoundButton
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchTextCell
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DIYHomeModeEventModel
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.IDIYHomeModeEvent
import com.calverex.smart.personal.setting.plug.cell.diyHome.model.DiyHomeModel
import com.calverex.smart.personal.setting.plug.cell.diyHome.utils.FeedbackUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.utils.ActivityStackUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import java.util.Objects

@ArcherCell(name = "personal_diyhome_mode_switch", type = CellType.DEFAULT)
class DiyHomeModeSwitchCell : SwitchTextCell(), CompoundButton.OnCheckedChangeListener,
    IDIYHomeModeEvent {

    /**
     * Latest event model, null until the first event arrives; while it is null the cell is hidden,
     * binds the switch as off, and ignores toggles.
     */
    private var model: DIYHomeModeEventModel? = null

    private var restartDialog: ThingCommonDialog? = null

    /**
     * Set for as long as the feedback flow is open, so onEventMainThread skips updates during that
     * time.
     */
    private var isShowFeedBackDialog = false

    private val mDiyHomeModel by lazy {
        DiyHomeModel()
    }

    /**
     * A null dialog or a null realDialog counts as not showing.
     */
    private fun isDialogShow(dialog: ThingCommonDialog?): Boolean {
        return dialog?.realDialog?.isShowing ?: false
    }

    override fun onBindViewHolder(viewHolder: SwitchTextViewHolder) {

        val context = viewHolder.itemView.context

        val bean = SwitchTextBean().apply {
            text = context.getString(R.string.home_diy_home_mode)
            open = model?.diyMode?.isOpen ?: false
        }
        viewHolder.update(bean)
        // Registers this cell as the listener, so user toggles reach onCheckedChanged.
        viewHolder.updateSwitchListener(this)
    }

    /**
     * Saves the "whole_home_mode" flag behind a full-page loader on the foreground activity. The
     * callback gets true after the local state is updated, or false after the switch is reverted
     * and the error tip is shown.
     */
    private fun saveHomeSwitch(isChecked : Boolean, buttonView: SwitchButton? , callback : (Boolean) -> Unit) {
        ProgressUtils.showLoadingViewFullPage(ActivityStackUtil.getForeActivity());
        mDiyHomeModel.saveDiyHomeModeData("whole_home_mode" , isChecked ,  {
            // 更新数据状态
            PersonalCore.updateDiyHomeSwitch(isChecked)
            ProgressUtils.hideLoadingViewFullPage();
            callback(true)
        } ,  { errorCode, errorMsg ->
            buttonView?.toggleImmediatelyNoEvent()
            ProgressUtils.hideLoadingViewFullPage();
            NetworkErrorHandler.showErrorTip(ActivityStackUtil.getForeActivity(), errorCode, errorMsg)
            callback(false)
        })
    }

    private fun showRestartTip(isChecked : Boolean, buttonView: SwitchButton?) {

        buttonView ?: return
        val context = buttonView.context

        // The dialog is not cancelable and ignores outside touches, so it closes only through one
        // of its two buttons: one reverts the switch, the other saves.
        restartDialog = ThingCommonDialog.Builder(Objects.requireNonNull(context))
            .setTitle(context.getString(R.string.home_diy_home_mode_restart_app))
            .setCancelable(false)
            .setNegativeButton(context.getString(com.calverex.smart.base.R.string.cancel)) { dialog, _ ->
                buttonView.toggleImmediatelyNoEvent()
                // Cancel flips the switch back to off, since nothing was saved.
                dialog.dismiss()
            }
            .setPositiveButton(context.getString(R.string.action_ok)) { dialog, _ ->
                saveHomeSwitch(isChecked , buttonView , callback = {
                    dialog.dismiss()
                    if (it) {
                        // Relaunches only after a successful save; on failure saveHomeSwitch has
                        // already reverted the switch.
                        AppUtil.relaunchAppWithDelay(true, 500)
                    }
                })
            }
            .setDismissOnTouchOutside(false)
            .setCancelable(false)
            .create()

        // Kept in a field so isDialogShow can block event updates while the dialog is open.
        restartDialog?.show()
    }

    private fun showCloseDialog(buttonView : CompoundButton) {
        // The flag is set before the feedback is shown, so events arriving meanwhile are ignored.
        isShowFeedBackDialog = true
        // The first callback saves off and relaunches on success; the second reverts the switch to
        // on.
        FeedbackUtils.showFeedback(buttonView , {
            isShowFeedBackDialog = false
            saveHomeSwitch(false, buttonView as SwitchButton, callback = {
                if (it) {
                    AppUtil.relaunchAppWithDelay(true, 500)
                }
            })
        } , {
            isShowFeedBackDialog = false
            (buttonView as SwitchButton).toggleImmediatelyNoEvent()
        })
    }

    override suspend fun show(): Boolean {
        // Stays hidden until an event marks the mode as shown.
        return model?.diyMode?.isShow ?: false
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        // Toggles made before the first event are ignored.
        if (model == null) {
            return
        }

        if (isChecked) {
            showRestartTip(isChecked, buttonView as SwitchButton)
        } else {
            // 关闭提示反馈
            showCloseDialog(buttonView as SwitchButton)
        }
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        // Paired with the unregister in onDestroy, so events reach this cell only while it is
        // alive.
        ThingSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ThingSdk.getEventBus().unregister(this)
    }

    override fun onEventMainThread(model: DIYHomeModeEventModel) {
        // While a confirm or feedback dialog is open the event is dropped entirely and never
        // replayed, so the switch the user is deciding about is not reset.
        if (isDialogShow(restartDialog) || isShowFeedBackDialog) return

        this.model = model
        // Asks the container to refresh this cell with the new model.
        containerControl.updateCell(this)
    }
}
