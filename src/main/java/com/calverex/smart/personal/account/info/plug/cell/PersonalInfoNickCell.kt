/*
 * Shows the user's nickname as a list cell and lets the user edit it. Tapping opens a dialog with
 * an input field filled with the current name. Confirming sends the new name through UserProxy
 * while a full-page loader is shown. On success the cached user is updated and a
 * personal-info-changed event is sent, then the loader is hidden and the cell rebinds. On error
 * the loader is hidden and a network error tip is shown instead.
 */
package com.calverex.smart.personal.account.info.plug.cell

import android.content.Context
import android.view.View
import com.calverex.smart.android.user.api.IReNickNameCallback
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.account.info.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.account.info.plug.util.StatUtils
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.ContentInputManager
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleManager
import com.calverex.stencil.event.EventSender
import com.calverex.stencil.utils.UmengHelper

@ArcherCell(name = "personal_account_info_nick", type = CellType.DEFAULT)
class PersonalInfoNickCell : SubTitleClickableCell(), View.OnClickListener {

    /**
     * Returns "" when there is no user instance or user, and the stored nickname may itself be
     * null; onBindViewHolder treats both as unset.
     */
    private fun getNickName(): String? {
        val user = UserProxy.getUserInstance()?.getUser() ?: return ""
        return user.getNickName()
    }

    private fun reNickName(context: Context, nickName: String?) {
        StatUtils.event("bf1e513e3e2123b144d0a70096092e03")
        UmengHelper.event(context, "renickname")
        // The input starts with the current nickname, which may be null or empty, and can be
        // cleared with its delete control.
        val contentInputManager = ContentInputManager(context, "", nickName)
        contentInputManager.setDeleteEnabled(true)
        val dialog = FamilyDialog.Builder.create()
            .TitleBuild(TitleManager(context, context.getString(R.string.edit_nickname), true))
            .ContentBuild(contentInputManager)
            .FooterBuild(FooterConfirmAndCancelManager(context, context.getString(R.string.cancel), context.getString(R.string.save), true, object : BooleanConfirmAndCancelListener {
                override fun onCancel(o: Any?): Boolean {
                    return true
                }

                override fun onConfirm(o: Any?): Boolean {
                    // The dialog hands the entered text over as o; it goes to the server first and
                    // is stored locally only after success.
                    val nickName = o as String
                    StatUtils.event("affdca716d8518f40e13874189dc5a4b")
                    updateNickName(context, nickName)
                    return true
                }
            })).build()
        dialog.show(context)
    }

    /**
     * Called only from the rename success path. It writes the name into the cached user before
     * calling updateCell, so the rebind reads the new value through getNickName.
     */
    private fun saveNickName(nickName: String?) {
        val user = UserProxy.getUserInstance()?.getUser()
        user?.setNickName(nickName)
        UserProxy.getUserInstance()?.saveUser(user)
        EventSender.personalInfoChanged()
        ProgressUtils.hideLoadingViewFullPage()
        containerControl.updateCell(this)
    }

    private fun updateNickName(context: Context, nickName: String) {
        // The loader shown here is hidden on both paths: in saveNickName on success and in onError
        // on failure.
        ProgressUtils.showLoadingViewFullPage(context)
        UserProxy.getUserInstance()?.reRickName(nickName, object : IReNickNameCallback {
            override fun onSuccess() {
                saveNickName(nickName)
            }

            override fun onError(code: String?, error: String?) {
                ProgressUtils.hideLoadingViewFullPage()
                NetworkErrorHandler.showErrorTip(context, code, error)
            }
        })
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SubTitleClickableBean()
        bean.text = context.getString(R.string.thing_add_share_nickname)
        val nickName = getNickName()
        // Covers both a null nickname and the "" returned when no user exists, showing a prompt to
        // set one instead.
        bean.subTitle = if (nickName.isNullOrEmpty()) {
            context.getString(R.string.click_set_neekname)
        } else {
            nickName
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val context = v.context
        reNickName(context, getNickName())
    }
}
