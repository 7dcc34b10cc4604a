/*
 * Drives the dark-mode settings screen. It keeps a pending mode number, seeded from the model's
 * current app UI mode, and builds the menu rows for the view from that number. On save it either
 * finishes the activity or asks the model to apply the new mode. Mode numbers follow the init
 * comment, 0 to 3. The view changes the pending value through mode, calls upDateListView to redraw
 * and calls saveCurrentMode to commit; the dark, light and follow-system choices go through a
 * confirmation dialog first.
 */
package com.calverex.smart.personal.setting.dark.presenter

import android.app.Activity
import android.os.Build
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.personal.setting.dark.model.DarkColorModeModel
import com.calverex.smart.personal.setting.dark.model.IDarkColorModeModel
import com.calverex.smart.personal.setting.dark.model.IDarkColorModeView
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.bean.MenuBean

class DarkColorModePresenter(val mActivity: Activity, val mView: IDarkColorModeView) :
    BasePresenter() {
    private var switchFlag = false
    /**
     * Property initializers and the init block run in declaration order, so model must stay above
     * the init block that calls getCurrentMode; mHandler!! throws at construction if the base
     * presenter's handler is null.
     */
    val model: IDarkColorModeModel = DarkColorModeModel(mActivity, mHandler!!)
    private var setMode = 2

    init {
        // SETTING 值
        // 0 代表跟随系统开关关闭后的状态、1 DARK_MODE、2 LIGHT_MODE、3 跟随系统开
        setMode = getCurrentMode()
    }

    /**
     * Rebuilt on every read from the current setMode. For example, on Android Q or later with
     * setMode 3 the list is empty, switch, empty; below Q with setMode 1 it is empty, light, dark.
     */
    private val darkColorModeList: MutableList<MenuBean>
        get() {
            val arrayList = ArrayList<MenuBean>()

            //设置空行
            val emptyBean = emptyBean
            arrayList.add(emptyBean)

            //默认返回null,版本大于等于Q返回跟随系统开关
            val darkColorSwitchBean = darkColorSwitchBean

            //添加跟随系统开关item且添加空行
            if (darkColorSwitchBean != null) {
                arrayList.add(darkColorSwitchBean)
                // The same spacer object that opened the list is inserted again after the switch
                // row.
                arrayList.add(emptyBean)
            }

            val normalModeBean = getDarkColorCheckBoxBean(mActivity.getString(R.string.thing_light_mode),2)
            val darkModeBean = getDarkColorCheckBoxBean(mActivity.getString(R.string.thing_dark_mode),1)

            //跟随系统时返回null，不添加模式选项
            if (normalModeBean != null && darkModeBean != null) {
                arrayList.add(normalModeBean)
                arrayList.add(darkModeBean)
            }

            return arrayList

        }

    /**
     * Returns null when the pending mode is 3 (follow system), and that null is how the caller
     * drops both choice rows. The mode argument becomes the row's switchMode: 2 for light, 1 for
     * dark.
     */
    private fun getDarkColorCheckBoxBean(string: String, mode: Int): MenuBean? {
        var menuBean: MenuBean? = null
        if (setMode != 3) {
            menuBean = MenuBean()
            menuBean.tag = "dark_mode"
            menuBean.title = string
            menuBean.switchMode = mode
        }
        return menuBean
    }


    private val darkColorSwitchBean: MenuBean?
        get() {
            val menuBean: MenuBean?
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                menuBean = MenuBean()
                menuBean.tag = "dark_mode_switch"
                menuBean.title = mActivity.getString(R.string.thing_dark_mode_follow_system)
                menuBean.subTitleContentDesc =
                    mActivity.getString(R.string.thing_dark_mode_description)
                // Carries the pending mode number, not a boolean, so the row reflects whatever
                // setMode holds when the list is built.
                menuBean.switchMode = mode
            } else {
                menuBean = null
            }

            return menuBean

        }

    private val emptyBean: MenuBean
        //获得空白行
        get() {
            val menuBean = MenuBean()
            menuBean.tag = "empty"
            menuBean.titleSize = 16
            return menuBean
        }

    /**
     * Only the confirm button applies the change through the model; cancel leaves both the pending
     * mode and the app untouched. Nothing in this dialog path finishes the activity.
     */
    private fun showDialogToNormalMode() {
        //普通模式
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "",
            mActivity.getString(R.string.thing_dark_mode_sure_continue),
            mActivity.getString(com.calverex.smart.base.R.string.thing_confirm),
            mActivity.getString(com.calverex.smart.base.R.string
                .thing_cancel), false, object : BooleanConfirmAndCancelListener {
                override fun onCancel(obj: Any?): Boolean {
                    return true
                }

                override fun onConfirm(obj: Any?): Boolean {
                    model.enableNormalMode()
                    return true
                }
            })
    }

    private fun showDialogToFollowSystem() {
        //跟随系统
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "",
            mActivity.getString(R.string.thing_dark_mode_sure_continue),
            mActivity.getString(com.calverex.smart.base.R.string.thing_confirm),
            mActivity.getString(com.calverex.smart.base.R.string.thing_cancel), false, object : BooleanConfirmAndCancelListener {
                override fun onCancel(obj: Any?): Boolean {
                    return true
                }

                override fun onConfirm(obj: Any?): Boolean {
                    model.enableFollowSystem()
                    return true
                }
            })
    }

    private fun showDialogToSwitchDarkMode() {
        //黑夜模式
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "",
            mActivity.getString(R.string.thing_dark_mode_sure_continue),
            mActivity.getString(com.calverex.smart.base.R.string.thing_confirm),
            mActivity.getString(com.calverex.smart.base.R.string.thing_cancel), false, object : BooleanConfirmAndCancelListener {
                override fun onCancel(obj: Any?): Boolean {
                    return true
                }

                override fun onConfirm(obj: Any?): Boolean {
                    model.enableDarkMode()
                    return true
                }
            })
    }


    private fun enableNormalMode() {
        showDialogToNormalMode()
    }

    private fun enableDarkMode() {
        showDialogToSwitchDarkMode()
    }

    private fun enableFollowSystem() {
        showDialogToFollowSystem()
    }

    /**
     * Unlike the other three transitions, this one goes straight to the model without a
     * confirmation dialog.
     */
    private fun disableFollowSystem() {
        model.disableFollowSystem()
    }

    fun getCurrentMode(): Int {
        return model.getAppUiMode()
    }

    /**
     * Setting this only changes the pending selection. Nothing is applied until saveCurrentMode.
     */
    var mode: Int
        get() = this.setMode
        set(mode) {
            this.setMode = mode
        }

    fun saveCurrentMode() {
        // Nothing changed, so the screen closes without touching the model.
        if (setMode == getCurrentMode()) {
            mActivity.finish()
            return
        }

        // A value outside 0 to 3 matches no branch, so the call does nothing and the screen stays
        // open.
        when (setMode) {
            0 -> {
                disableFollowSystem()
                // Only mode 0 finishes here; modes 1 to 3 just open a dialog and leave the
                // activity open.
                mActivity.finish()
            }
            1 -> {
                enableDarkMode()
            }
            2 -> {
                enableNormalMode()
            }
            3 -> {
                enableFollowSystem()
            }
        }

    }

    fun upDateListView() {
        // Pushes a freshly built list, so call this after changing mode to show or hide the light
        // and dark rows.
        mView.upDateView(darkColorModeList)
    }
}
