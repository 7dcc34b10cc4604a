/*
 * Shows the "terminate account" row and, on tap, checks whether the current user still has
 * subscriptions or services before going to the log-off screen. The click handler passes a
 * navigation callback to checkSubscribeOrService. That method calls the callback directly when
 * there is no uid, when the status request fails, or when neither flag is set. Otherwise it shows
 * a tip dialog and leaves the decision to the dialog listener. That listener may open the service
 * page, run the callback, or do nothing.
 */
package com.calverex.smart.personal.account.security.plug.cell

import android.content.Context
import android.view.View
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.account.security.plug.bean.CheckServiceStatusResult
import com.calverex.smart.personal.account.security.plug.business.SettingBusiness
import com.calverex.smart.personal.account.security.plug.cell.base.ClickableTextCell
import com.calverex.smart.personal.account.security.plug.util.RemoveTipDialogUtil
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(name = "personal_account_security_close", type = CellType.DEFAULT)
class TerminateAccountCell : ClickableTextCell(), View.OnClickListener {

    companion object {
        const val ACTIVITY_LOG_OFF = "log_off"
    }

    /**
     * Created on first use, so the business object is only built when a status check actually
     * happens.
     */
    private val business: SettingBusiness by lazy {
        SettingBusiness()
    }

    /**
     * Resolved lazily on the first click. The home id is read from it before the uid is checked,
     * so the lookup runs even when there is no signed-in user.
     */
    private val familyService: AbsFamilyService by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    }

    private fun checkSubscribeOrService(context: Context, callback: () -> Unit) {
        val homeId = familyService.getCurrentHomeId()
        val uid = UserProxy.getUserInstance()?.user?.uid
        // With no uid the status request is skipped and the elvis branch calls the callback, so
        // the user goes straight to log-off.
        uid?.let {
            business.checkServiceStatus(
                homeId.toString(),
                uid,
                object : Business.ResultListener<CheckServiceStatusResult> {

                    // A failed status request does not block deletion: it proceeds as if nothing
                    // were active.
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: CheckServiceStatusResult?,
                        apiName: String?
                    ) {
                        callback()
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: CheckServiceStatusResult?,
                        apiName: String?
                    ) {
                        // A successful response with no result body does nothing at all, so
                        // neither the dialog nor the log-off screen appears.
                        if (bizResult == null) {
                            return
                        }
                        // Null flags are treated as false, so only an explicit true counts as
                        // active.
                        val haveSubscribe = bizResult.haveSubscribe == true
                        val haveService = bizResult.haveService == true
                        if (!haveSubscribe && !haveService) {
                            callback()
                            return
                        }

                        val message = getCheckTipDesc(context, haveSubscribe)
                        // deleteFlag decides whether deletion may go on despite active items. When
                        // it is true, the dialog has three choices including "continue deleting"
                        // and cancel. Otherwise it has only "go to service" and OK, so the
                        // callback can no longer be reached from this dialog.
                        val options = if (bizResult.deleteFlag == true) {
                            arrayOf(
                                context.getString(R.string.goto_service),
                                context.getString(R.string.delete_continue),
                                context.getString(com.calverex.smart.base.R.string.cancel)
                            )
                        } else {
                            arrayOf(
                                context.getString(R.string.goto_service),
                                context.getString(R.string.alert_ok)
                            )
                        }
                        // The same options array is given to the dialog and to the listener, so
                        // the tapped index maps back to the label that was shown.
                        RemoveTipDialogUtil.showChooseDialog(
                            context,
                            "",
                            message,
                            options,
                            false,
                            this@TerminateAccountCell.checkSubscribeDialogListener(
                                bizResult,
                                options,
                                callback,
                                context
                            )
                        )
                    }
                })
        } ?: callback.invoke()
    }

    /** Go to the service opens its page; continue deleting goes on to the log-off page; the rest close the tip. */
    private fun checkSubscribeDialogListener(
        result: CheckServiceStatusResult,
        options: Array<String>,
        callback: () -> Unit,
        context: Context
    ) = RemoveTipDialogUtil.OnChooseListener { which ->
        when (options[which]) {
            // Matching is by the localized label text. Options with no branch, such as cancel and
            // OK, fall through and only close the tip. The service page is opened through the
            // router with the result's vasUrl in the bundle.
            context.getString(R.string.goto_service) -> UrlRouter.execute(
                UrlRouter.makeBuilder(context, "thingweb", android.os.Bundle().apply { putString("Uri", result.vasUrl) })
            )
            context.getString(R.string.delete_continue) -> callback()
        }
    }

    /**
     * The message mentions subscriptions when haveSubscribe is true; otherwise it describes the
     * case where only services are active.
     */
    private fun getCheckTipDesc(context: Context, haveSubscribe: Boolean): String {
        return if (haveSubscribe) {
            context.getString(R.string.subscribe_account_delete_alert_content)
        } else {
            context.getString(R.string.nonsubscribe_account_delete_alert_content)
        }
    }


    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean()
        bean.setText(context.getString(R.string.terminate_account))
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val context = view.context
        // The log-off screen is opened only through this callback, so every route to it passes
        // through the subscription and service check first.
        checkSubscribeOrService(context) {
            val builder = UrlBuilder(view.context, ACTIVITY_LOG_OFF);
            UrlRouter.execute(builder)
        }
    }
}
