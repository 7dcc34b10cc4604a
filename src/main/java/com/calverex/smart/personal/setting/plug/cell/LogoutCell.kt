/*
 * Puts a bold "log out" row at the end of the personal settings list. Tapping it opens a
 * confirmation dialog, and logout is handed to a separately registered service. show() hides the
 * row for temporary users. onBindViewHolder styles and labels the row and wires the tap to
 * showLogoutDialog. Only the dialog's confirm callback reaches logout().
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.login.plug.api.IPlugLoginApi
import com.calverex.smart.personal.logout.api.AbsLogoutService
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.ButtonTextCell
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextViewHolder
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextBean
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleManager

@ArcherCell(name = "personal_setting_logout", type = CellType.DEFAULT)
class LogoutCell : ButtonTextCell() {

    // Temporary users have no account to log out of
    override suspend fun show(): Boolean {
        return !isTemporaryUser()
    }

    /**
     * All styling is reapplied on every bind, so a recycled holder cannot keep stale colours, size
     * or typeface.
     */
    override fun onBindViewHolder(viewHolder: ButtonTextViewHolder) {
        val context = viewHolder.itemView.context
        viewHolder.itemView.setBackgroundColor(ThingTheme.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_b6))
        // The cast assumes the item view sits directly in a RecyclerView. The params object is
        // changed in place and then assigned back.
        val layoutParams = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
        // The 56 dp height and 12 dp bottom margin are converted to pixels for the device density,
        // so the row keeps the same physical size on any screen.
        layoutParams.height = ThingThemeUtil.dp2px(context, 56f)
        layoutParams.bottomMargin = ThingThemeUtil.dp2px(context, 12f)
        // Assigning the changed params back to the view makes it request a new layout. Changing
        // the fields alone would not trigger one.
        viewHolder.itemView.layoutParams = layoutParams
        (viewHolder.itemView as TextView).setTextColor(ThingTheme.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_m2))
        (viewHolder.itemView as TextView).textSize = 16f
        (viewHolder.itemView as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // The bean carries only the localized label. The text styling above stays on the view
        // itself.
        val bean = ButtonTextBean()
        bean.text = context.getString(R.string.logout)
        viewHolder.update(bean)
        // The listener keeps the bind-time context. That context hosts the dialog and is later
        // passed on to the logout service.
        viewHolder.itemView.setOnClickListener { showLogoutDialog(context) }
    }

    /**
     * The login plug service is looked up by its class name. If none is registered, api is null
     * and the user counts as not temporary, so the row stays visible.
     */
    private fun isTemporaryUser(): Boolean {
        val api: IPlugLoginApi? = MicroContext.getServiceManager()
            .findServiceByInterface<AbsLoginPlugService>(AbsLoginPlugService::class.java.name)
        return api?.isTemporaryUser ?: false
    }

    /**
     * The labels are read through the application context, while the dialog is built and shown
     * with the row's own context.
     */
    private fun showLogoutDialog(context: Context) {
        val confirmText = MicroContext.getApplication().getString(R.string.thing_login_sure)
        val cancelText = MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_cancel)
        val title = MicroContext.getApplication().getString(R.string.logout)
        val titleManager = TitleManager(context, confirmText, true)
        // Cancel does nothing except return true. Confirm starts the logout first and then returns
        // true.
        val footerConfirmAndCancelManager = FooterConfirmAndCancelManager(context, cancelText, title, object : BooleanConfirmAndCancelListener {
            override fun onCancel(cancelManager: Any): Boolean {
                return true
            }

            override fun onConfirm(confirmManager: Any): Boolean {
                logout(context)
                return true
            }
        })
        // The cancel label is drawn bold and the confirm label is not.
        footerConfirmAndCancelManager.setConfirmBold(false)
        footerConfirmAndCancelManager.setCancelBold(true)
        FamilyDialog.Builder.create().TitleBuild(titleManager).FooterBuild(footerConfirmAndCancelManager).CancelBuild(false).build().show(context)
    }

    private fun logout(context: Context) {
        // If no logout service is registered, the safe call turns confirming into a no-op.
        val api = MicroContext.findServiceByInterface<AbsLogoutService>(AbsLogoutService::class.java.name)
        api?.logout(context)
    }
}
