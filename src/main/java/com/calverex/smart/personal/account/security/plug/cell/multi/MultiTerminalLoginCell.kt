/*
 * Shows a login management entry that routes to the multi-terminal login page when tapped. Its
 * show() result comes from a remote multi-terminal login configuration. onBindViewHolder saves the
 * item's context for the click handler. show() suspends until the configuration callback answers,
 * and onResume passes this cell to containerControl.updateCell on each resume.
 */
package com.calverex.smart.personal.account.security.plug.cell.multi

import android.content.Context
import android.view.View
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.account.security.plug.cell.base.ClickableTextCell
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.GetMultiterminalLoginConfigurationCallback
import unnamed.MultiTerminalServiceImpl
import unnamed.MultiterminalLoginConfig

@ArcherCell(name = "personal_account_security_multi_terminal_login", type = CellType.DEFAULT)
class MultiTerminalLoginCell : ClickableTextCell(), View.OnClickListener {
    /**
     * Captured at bind time and reused by onClick to build the route; it is null until the first
     * bind.
     */
    private var mContext: Context? = null

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        mContext = viewHolder.itemView.context
        viewHolder.update(ClickableTextBean().apply {
            text = mContext?.getString(R.string.user_login_management_title)
        })
        // The cell itself is the listener, so every bound item goes through onClick.
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Builds a route named multi_terminal_login from the saved context and executes it.
        UrlRouter.execute(
            UrlRouter.makeBuilder(
                mContext,
                "multi_terminal_login"
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Hands this cell to containerControl.updateCell on every resume, without checking any
        // state first.
        containerControl.updateCell(this)
    }

    /**
     * Turns the callback API into a suspend call: the coroutine resumes with whichever result the
     * callback delivers.
     */
    override suspend fun show(): Boolean = suspendCoroutine { cont ->
        MultiTerminalServiceImpl.getMultiterminalLoginConfiguration(object :
            GetMultiterminalLoginConfigurationCallback {
            override fun onSuccess(multiterminalLoginConfig: MultiterminalLoginConfig) {
                // A null enabled flag counts as disabled, so only an explicit true gives true.
                cont.resume(multiterminalLoginConfig.enabled ?: false)
            }

            override fun onError(code: String?, error: String?) {
                // Any error gives false, and the code and message are ignored.
                cont.resume(false)

            }

        })
    }
}
