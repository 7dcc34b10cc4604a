/*
 * Drives a feedback flow started from a settings switch: showFeedback opens a text-input dialog,
 * and the user's answer picks which restart prompt comes next. Choosing skip leads to
 * showRestartTip, a plain confirm/cancel dialog. Confirming non-empty text of at most 1000
 * characters reports it through StatService and then leads to showFeedBackRestartTip. Each restart
 * prompt ends in the caller's confirm or cancel callback, so those callbacks carry the work that
 * follows the user's choice. showInputDialog is the shared builder for the input step.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome.utils

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.text.TextUtils
import android.widget.CompoundButton
import com.calverex.smart.api.MicroContext
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.statapi.StatService
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.ITitleManager
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager
import com.calverex.smart.uispecs.component.dialog.TitleManager
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import java.util.Objects

object FeedbackUtils {
    /**
     * Shows the restart prompt that follows submitted feedback, and does nothing when buttonView
     * is null. Any dismissal not made through the positive button reaches the dismiss listener and
     * so calls cancel.
     */
    internal fun showFeedBackRestartTip(
        buttonView: SwitchButton?,
        confirm: () -> Unit,
        cancel: () -> Unit
    ) {
        buttonView?.run {
            val context: Context = context
            ThingCommonDialog.Builder(Objects.requireNonNull(context))
                .setCancelable(false)
                .setTitle(context.getString(R.string.home_adv_switch_feedback_restart_app_title))
                .setMessage(context.getString(R.string.home_adv_switch_feedback_restart_app_message))
                .setNegativeButton(context.getString(com.calverex.smart.base.R.string.cancel))
                .setPositiveButton(
                    context.getString(R.string.home_adv_switch_restart_app_action),
                    object : IThingCommonDialog.OnClickListener {
                        override fun onClick(dialog: IThingCommonDialog, which: Int) {
                            // Clearing the dismiss listener first stops the dismiss below from
                            // also firing cancel, so choosing restart calls only confirm.
                            dialog.setOnDismissListener(null)
                            dialog.dismiss()
                            confirm.invoke()
                        }
                    })
                .setDismissOnTouchOutside(false)
                .setDoubleButtonsOrientation(1)
                .setDialogType(1)
                .setShowCloseButton(true)
                .setOnDismissListener(object : IThingCommonDialog.OnDismissListener {
                    override fun onDismiss(dialog: IThingCommonDialog) {
                        dialog.dismiss()
                        cancel.invoke()
                    }
                })
                .show()
        }
    }

    /**
     * Builds and shows a FamilyDialog with an optional title, an input field and a confirm/cancel
     * footer. It returns null without showing anything unless context is an Activity or a Service.
     * hint and editText must be non-null, because requireNonNull throws otherwise.
     */
    private fun showInputDialog(
        context: Context?,
        title: String?,
        tip: String?,
        hint: String?,
        editText: String?,
        confirm: String?,
        cancel: String?,
        listener: FamilyDialogUtils.SaveListener?
    ): Dialog? {
        if (context != null && (context is Activity || context is Service)) {
            var titleManager: ITitleManager? = null
            // Title choice: when both title and tip are non-empty, a TitleAndTipManager shows
            // both; when only one is non-empty, a TitleManager shows that one; when neither is,
            // titleManager stays null.
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)) {
                titleManager = if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)) {
                    TitleAndTipManager(context, title, tip, true)
                } else {
                    TitleManager(context, if (TextUtils.isEmpty(title)) tip else title, true)
                }
            }
            return FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(
                    ContentBgInputManager(
                        context, Objects.requireNonNull(hint),
                        Objects.requireNonNull(editText)
                    )
                )
                .FooterBuild(
                    FooterConfirmAndCancelManager(
                        context, cancel, confirm,
                        object : BooleanConfirmAndCancelListener {
                            override fun onCancel(o: Any): Boolean {
                                listener?.onCancel()
                                return true
                            }

                            // The footer hands over the entered text as Any, hence the cast to
                            // String; with no listener set, the confirm is answered true.
                            override fun onConfirm(o: Any): Boolean {
                                return listener?.onConfirm(o as String) ?: true
                            }
                        })
                )
                .build()
                .show(context)
        }
        return null

    }

    /**
     * Restart prompt used when feedback is skipped: a confirm/cancel dialog titled with the
     * restart string and an empty tip. Each button maps straight to the matching callback and
     * always answers true. Does nothing when buttonView is null.
     */
    internal fun showRestartTip(
        buttonView: SwitchButton?,
        confirm: () -> Unit,
        cancel: () -> Unit
    ) {

        buttonView?.run {
            val context: Context? = context
            FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                context?.getString(R.string.home_adv_switch_restart_app),
                "",
                context?.getString(com.calverex.smart.base.R.string.thing_confirm),
                context?.getString(com.calverex.smart.base.R.string.cancel),
                false,
                object : BooleanConfirmAndCancelListener {
                    override fun onCancel(o: Any): Boolean {
                        cancel.invoke()
                        return true
                    }

                    override fun onConfirm(o: Any): Boolean {
                        confirm.invoke()
                        return true
                    }
                }
            )
        }
    }

    /**
     * Entry point: shows the feedback input with empty prefilled text and done/skip buttons. Both
     * follow-up prompts cast buttonView to SwitchButton, so callers must pass one.
     */
    public fun showFeedback(buttonView: CompoundButton, confirm: () -> Unit, cancel: () -> Unit) {
        buttonView.run {
            val context: Context = context
            showInputDialog(
                context,
                context.getString(R.string.home_adv_switch_feedback_title),
                context.getString(R.string.home_adv_switch_feedback_message),
                context.getString(R.string.home_adv_switch_feedback_message_placeholder),
                "",
                context.getString(com.calverex.smart.base.R.string.done),
                context.getString(R.string.skip),
                object : FamilyDialogUtils.SaveListener {
                    override fun onCancel() {
                        showRestartTip(buttonView as SwitchButton, confirm, cancel)
                    }

                    override fun onConfirm(content: String?): Boolean {
                        // Rejects null, empty or over-long text; for example, 1001 characters
                        // returns false, so no event is sent and no restart prompt follows.
                        if (content == null || content == "" || content.length > 1000) {
                            return false
                        }
                        // StatService is looked up by interface name and may be absent; in that
                        // case the event is skipped, but the restart prompt still shows.
                        val statService: StatService? = MicroContext.getServiceManager()
                            .findServiceByInterface<StatService?>(StatService::class.java.getName())
                        val param: MutableMap<String?, String?> =
                            HashMap()
                        param.put("msg", content)
                        statService?.event("thing_4qfrm4n31y1rdrrrqgk5elmp1o9negd7", param)
                        showFeedBackRestartTip(buttonView as SwitchButton, confirm, cancel)

                        return true
                    }
                }
            )
        }
    }
}
