/*
 * Shows the user's account alias as the subtitle of a settings row and copies it to the clipboard
 * on a long press of the subtitle. show hides the row while the cached user has no alias. onResume
 * asks the SDK to refresh user info only when the alias is missing, and on success it redraws this
 * cell so onBindViewHolder reads the updated alias.
 */
package com.calverex.smart.personal.account.security.plug.cell

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.account.security.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.component.toast.ThingToast

/**
 * 用户账号码Cell
 */
@ArcherCell(name = "personal_account_security_user_code", type = CellType.DEFAULT)
class UserCodeCell : SubTitleClickableCell(), View.OnLongClickListener {

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        //展示用户账号
        val bean = SubTitleClickableBean()
        bean.text = context.getString(R.string.thing_user_account_code)
        //获取用户账号码
        val userBean = UserProxy.getUserInstance()
        // A missing user or alias becomes an empty subtitle instead of null.
        val userAlias: String = userBean?.user?.userAlias ?: ""
        bean.subTitle = userAlias
        viewHolder.update(bean)
        // Removes any compound drawables on the subtitle view so that no icon appears beside the
        // alias.
        viewHolder.subTitle?.setCompoundDrawables(null, null, null, null)
        // The listener is attached to the subtitle view, not the whole row, so only a press on the
        // alias text copies it.
        viewHolder.subTitle?.setOnLongClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        val userAlias = UserProxy.getUserInstance()?.user?.userAlias
        // A refresh is requested only when the alias is null or empty. Once an alias is cached,
        // resuming makes no network call.
        if (!userAlias.isNullOrEmpty()) return
        ThingHomeSdk.getUserInstance()?.updateUserInfo(object : IResultCallback {
            // Errors are ignored, so the row keeps its current state until a later resume tries
            // again.
            override fun onError(code: String, error: String) {}
            override fun onSuccess() {
                containerControl.updateCell(this@UserCodeCell)
            }
        })
    }

    override fun onLongClick(v: View?): Boolean {
        val context = v?.context
        if (context != null) {
            ThingToast.show(
                context, context.getString(R.string.thing_copy_success)
            )
            val userBean = UserProxy.getUserInstance()
            val userAlias = userBean?.user?.userAlias
            // The alias is read from the user cache again at the moment of the press, so the
            // copied text matches the latest cached value.
            val clip = ClipData.newPlainText("Thing", userAlias)
            val clipboardManager = context.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            clipboardManager.setPrimaryClip(clip)
        }
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true
    }

    override suspend fun show(): Boolean {
        val userAlias = UserProxy.getUserInstance()?.user?.userAlias
        return !userAlias.isNullOrEmpty()
    }
}
