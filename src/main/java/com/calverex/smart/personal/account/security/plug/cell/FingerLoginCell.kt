/*
 * A security-list cell for the biometric login switch, built around an IFingerPlugin taken from
 * FingerService. Its visibility, title and subtitle all come from the plugin, and the cell is
 * hidden when the plugin is missing. A tap uses the last login account to choose a dialog: the
 * close-switch dialog if biometrics are already on for that uid, a no-fingerprint-data dialog if
 * none is enrolled, or otherwise the enable dialog. Both change dialogs report back through
 * OnChangeListener, which asks the container control to update this cell.
 */
package com.calverex.smart.personal.account.security.plug.cell

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.login_finger_login_api.FingerService
import com.calverex.smart.login_finger_login_api.plugin.IFingerPlugin
import com.calverex.smart.login_finger_login_api.plugin.OnChangeListener
import com.calverex.smart.personal.account.security.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder

/**
 * @desc 指纹登录
 */
@ArcherCell(name = "personal_account_security_finger_login",type = CellType.DEFAULT)
class FingerLoginCell: SubTitleClickableCell(),View.OnClickListener {

    /**
     * The lookup runs once on first access, and the result is cached even when it is null, so a
     * missing service stays null for this cell's lifetime.
     */
    private val fingerPlugin: IFingerPlugin? by  lazy {
        MicroContext.findServiceByInterface<FingerService>(
            FingerService::class.java.name
        )?.getFingerPlugin()
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val bean= SubTitleClickableBean().apply {
            // If the plugin is null, both title and subtitle are null.
            text = fingerPlugin?.getFingerSwitchTitle()
            subTitle = fingerPlugin?.getFingerSwitchText()
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val context = v?.context
        if (context is Activity) {
            //系统支持了生物识别登录
            val plugin = fingerPlugin
            // The lazy property is nullable, so it is copied to a local to allow a smart cast
            // after this check.
            if (plugin==null){
                return
            }
            if (!plugin.isShowFingerSwitch()) return
            //已绑定
            plugin.getLastLoginAccount().apply {
                if (this==null) return
                if (plugin.isFingerOpened(this.uid)) {
                    //显示生物识别关闭的弹框
                    plugin.showCloseFingerAttentionDialog(context, object: OnChangeListener{
                        override fun onChangeListener() {
                            // The label is needed because a bare this inside the object expression
                            // refers to the listener.
                            containerControl.updateCell(this@FingerLoginCell)
                        }

                    })
                } else {
                    //显示去验证弹框
                    if (plugin.isNoFingerInfo()){
                        //跳转未录入指纹弹框提示
                        plugin.showNoFingerDataDialog(context)
                        return
                    }
                    // The enable dialog needs an AppCompatActivity, and a plain Activity silently
                    // does nothing here. The close dialog above accepts any Activity.
                    if (context !is AppCompatActivity) return
                    plugin.showEnterFingerAttentionDialog(
                        context,object: OnChangeListener {
                            override fun onChangeListener() {
                                containerControl.updateCell(this@FingerLoginCell)
                            }
                        })
                }
            }
        }
    }

    override suspend fun show(): Boolean {
        // A null plugin gives false, so the cell is hidden.
        return fingerPlugin?.isShowFingerSwitch()?:false
    }
}
