/*
 * Runs the third-party account settings screen for Line and WeChat, letting the user bind an
 * account through a social login or unbind one after a confirmation dialog. Menu clicks enter
 * through onItemClick, which either opens a confirmation dialog whose confirm button asks the
 * model to unbind, or starts a social login whose callbacks refresh the bind info. The model is
 * built with the presenter's handler, and handleMessage reacts to message codes 1 to 4 by pushing
 * the list to the view or fetching bind info again. Success tips share one timing: shown at 500
 * ms, hidden at 2000 ms.
 */
package com.calverex.smart.personal.account.security.plug.cell.third

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.MicroContext
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.social.login_base.keyutils.LineLoginKeyUtils
import com.calverex.smart.social.login_base.keyutils.WechatLoginKeyUtils
import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener
import com.calverex.smart.socialloginmanager.SocialLoginPluginManager
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmManager
import com.calverex.smart.uispecs.component.dialog.TitleManager
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.bean.MenuBean
import com.calverex.stencil.utils.CountryUtils
import java.util.Locale

class ThirdAccountPresenter(
    context: Context, view: ThirdAccountContract.IView
) : BasePresenter(context), ThirdAccountContract.IPresenter {

    private val mContext = context
    private val mView = view
    /**
     * Built during property initialisation, after the BasePresenter constructor has run, so the
     * inherited mHandler is already available to pass in.
     */
    private val mModel = ThirdAccountModel(context, mHandler)

    companion object {
        //第三方账号已经被绑定
        private const val BIND_ERROR = "THIRD_PLATFORM_ALREADY_BIND"
    }

    /**
     * On success, shows a delayed tip and fetches the bind info again. On failure, something is
     * shown only when both errorCode and errorMessage are non-empty; if either is null or empty,
     * the failure is silent. The !! below cannot throw, because TextUtils.isEmpty has already
     * rejected null.
     */
    private fun bindLineResult(isSuccess: Boolean, errorCode: String?, errorMessage: String?) {
        if (isSuccess) {
            //绑定成功
            val tip = mContext.getString(R.string.thing_bind_email_success)
            showSuccessDialog(tip)
            getThirdPlatformBindInfo()
        } else {
            if (!TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMessage)) {
                if (BIND_ERROR == errorCode) {
                    showAlreadyBindDialog(errorMessage!!)
                } else {
                    NetworkErrorHandler.showErrorTip(
                        mContext, errorMessage!!, errorMessage
                    )
                }
            }
        }
    }

    /**
     * Both the success and error callbacks of the WeChat login end here, so either outcome only
     * refreshes the bind info and shows no tip.
     */
    private fun bindWechatResult() {
        // 微信登录后的逻辑
        getThirdPlatformBindInfo()
    }

    private fun showAlreadyBindDialog(tips: String) {
        // The title and cancel label are empty strings, so only the message and the confirm label
        // carry text. Both listener methods return true without doing anything else.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
            "",
            tips,
            mContext.getString(com.calverex.smart.base.R.string.thing_confirm),
            "",
            false,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(source: Any): Boolean {
                    return true
                }

                override fun onConfirm(source: Any): Boolean {
                    return true
                }
            })
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Codes 1 and 2 are handled the same way: the model's current account list is pushed
            // to the view.
            1, 2 -> {
                mView.updateDataNotify(mModel.getThirdAccountList())
            }

            3 -> {
                // show the unbind success tip shortly, then hide it and refresh the bind info
                mHandler.postDelayed({
                    val successTip = mContext.getString(R.string.thing_has_unbind)
                    ProgressUtils.showSuccView(mContext, successTip)
                }, 500)
                mHandler.postDelayed({ ProgressUtils.hideSuccAndFailView() }, 2000)
                getThirdPlatformBindInfo()
            }

            4 -> {
                getThirdPlatformBindInfo()
            }
        }
        // Every code, including ones not matched above, is still passed to the base handler, and
        // its return value is returned.
        return super.handleMessage(msg)
    }

    override fun getThirdPlatformBindInfo() {
        mModel.getThirdPlatformBindInfo()
    }

    @SuppressLint("StringFormatInvalid")
    private fun showLogoutLineDialog(context: Context, type: String?) {
        val cancel = context.getString(com.calverex.smart.base.R.string.thing_cancel)
        val confirm = context.getString(R.string.thing_remove_binding)
        val sureMessage = context.getString(R.string.thing_unbind_line_sure_message)
        // The app name from the application context is inserted into the localized confirmation
        // text using the default locale.
        val message = String.format(
            Locale.getDefault(),
            sureMessage,
            MicroContext.getApplication().getString(com.calverex.smart.base.R.string.app_name)
        )
        val sureTitle = context.getString(R.string.thing_unbind_line_sure)
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            sureTitle,
            message,
            confirm,
            cancel,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(source: Any?): Boolean {
                    return true
                }

                override fun onConfirm(source: Any?): Boolean {
                    if (!TextUtils.isEmpty(type)) {
                        mModel.unbindThirdPartyPlatform("line")
                    } else {
                        showDialogSkip(context)
                    }
                    return true
                }
            })
    }

    /**
     * Unlike the Line version, an empty type makes confirm do nothing beyond returning true; there
     * is no fallback dialog.
     */
    private fun showLogoutWXDialog(context: Context, type: String) {
        val cancel = context.getString(com.calverex.smart.base.R.string.thing_cancel)
        val confirm = context.getString(R.string.thing_remove_binding)
        val sureMessage = context.getString(R.string.thing_unbind_sure_message)
        val message = String.format(
            Locale.getDefault(),
            sureMessage,
            MicroContext.getApplication().getString(com.calverex.smart.base.R.string.app_name)
        )
        val sureTitle = context.getString(R.string.thing_unbind_sure)
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context, sureTitle, message, confirm, cancel,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(source: Any?): Boolean {
                    return true
                }

                override fun onConfirm(source: Any?): Boolean {
                    if (!TextUtils.isEmpty(type)) {
                        mModel.unbindThirdPartyPlatform("wechat")
                    }
                    return true
                }
            }
        )
    }

    private fun showSuccessDialog(tips: String) {
        // Both posts are queued at the same time, so the tip shows at 500 ms and hides at 2000 ms
        // after this call.
        mHandler?.postDelayed({ ProgressUtils.showSuccView(mContext, tips) }, 500)
        mHandler?.postDelayed({ ProgressUtils.hideSuccAndFailView() }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is torn down and any pending success or failure view is hidden, so a tip from
        // a delayed post does not remain on screen.
        mModel.onDestroy()
        ProgressUtils.hideSuccAndFailView()
    }

    /**
     * Only items tagged "thirdAccount" are handled. When click is "0" and a subtitle is set, the
     * action is chosen by comparing the title with the localized WeChat and Line strings. When
     * click is "1", it is chosen by target, and a null target returns early.
     */
    override fun onItemClick(context: Context, menuBean: MenuBean) {
        if (menuBean.tag == "thirdAccount") {
            val click = menuBean.data.click
            val subTitleContentDesc = menuBean.data.subTitleContentDesc
            val title = menuBean.data.title
            // The two title checks are independent ifs, so a title matching neither string makes
            // the click do nothing.
            if (("0" == click) && !TextUtils.isEmpty(subTitleContentDesc)) {
                if (TextUtils.equals(title, context.getString(R.string.account_wechat))) {
                    showLogoutWXDialog(context, "")
                }
                if (TextUtils.equals(title, context.getString(R.string.account_line))) {
                    showLogoutLineDialog(context, "")
                }
            } else if ("1" == click) {
                val target = menuBean.data.target ?: return
                when (target) {
                    "GOTO_KEY_BIND_LINE" -> {
                        // Binding needs an Activity to start the login; with any other Context the
                        // click is ignored.
                        if (context is Activity) {
                            startToLoginLine(context)
                        }
                    }

                    "GOTO_KEY_UNBIND_LINE" -> {
                        showLogoutLineDialog(context, "GOTO_KEY_UNBIND_LINE")
                    }

                    "GOTO_KEY_BIND_WECHAT" -> {
                        if (context is Activity) {
                            startToLoginWX(context)
                        }
                    }

                    "GOTO_KEY_UNBIND_WECHAT" -> {
                        showLogoutWXDialog(context, "GOTO_KEY_UNBIND_WECHAT")
                    }

                }
            }
        }
    }

    private fun startToLoginWX(context: Activity) {
        // The WeChat plugin may be absent, in which case the safe call skips the login entirely.
        // The country code is read from the SDK application.
        val iThingSocialLogin = SocialLoginPluginManager.getWechatLoginInstance()
        iThingSocialLogin?.wechatLogin(context,
            CountryUtils.getCountryNumberCode(ThingSdk.getApplication()),
            WechatLoginKeyUtils.getWxKey(),
            true,
            object : IThingSocialLoginListener {
                // A cancelled login triggers neither a refresh nor a tip.
                override fun onCancel() {

                }

                override fun onError(errorCode: String, errorMessage: String) {
                    bindWechatResult()
                }

                override fun onSuccess() {
                    bindWechatResult()
                }
            })
    }

    private fun startToLoginLine(context: Activity) {
        val iThingSocialLogin = SocialLoginPluginManager.getLineLoginInstance()
        // The Line login reads its country code from the presenter's context rather than the SDK
        // application used for WeChat.
        iThingSocialLogin?.lineLogin(context,
            CountryUtils.getCountryNumberCode(mContext),
            LineLoginKeyUtils.getLineKey(),
            true,
            object : IThingSocialLoginListener {
                override fun onCancel() {

                }

                override fun onError(errorCode: String, errorMessage: String) {
                    bindLineResult(false, errorCode, errorMessage)
                }

                override fun onSuccess() {
                    // Success passes empty code and message, which bindLineResult ignores on the
                    // success branch.
                    bindLineResult(true, "", "")
                }

            })
    }

    /**
     * Informs the user that Line cannot be unbound: the limit text is used as the dialog title,
     * and the footer has a single acknowledge label. CancelBuild(false) is given the cancel flag
     * declared below.
     */
    private fun showDialogSkip(context: Context) {
        val message = context.getString(R.string.thing_unbind_line_limit)
        val cancel = false //是否显示取消按钮

        val titleManager = TitleManager(context, message, false)

        //自定义Footer
        val footerConfirmManager = FooterConfirmManager(context,
            object : BooleanConfirmAndCancelListener {
                // The footer's cancel handler returns false and its confirm handler returns true;
                // neither does anything else.
                override fun onCancel(source: Any): Boolean {
                    return false
                }

                override fun onConfirm(source: Any): Boolean {
                    return true
                }

            },
            context.getString(R.string.thing_ez_status_failed_know)
        )

        FamilyDialog.Builder.create().TitleBuild(titleManager).FooterBuild(footerConfirmManager)
            .CancelBuild(cancel).build().show(context)
    }
}
