/*
 * Runs a device privacy consent step and then a child certification check, and chooses how the
 * hosting activity continues. The argument dialogType 0 starts with PolicyAuthorizeDialog; any
 * other value goes straight to the certification prompt. On continue, authorizePolicy sends the
 * agreement codes, a true result leads to checkChildCertification, and support leads to
 * getChildCertification, whose result either shows the prompt or lets the flow pass. Every exit
 * goes through returnCloseCallback, which may remove this fragment and then calls the host's
 * onNeedCheckGuide or finishes the activity. The fragment is registered on the SDK event bus from
 * onCreate to onDestroy, so that a mini-app close event carrying the current eventId ends the
 * prompt.
 */
package com.calverex.smart.panel.common.policyAuthorize

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.common.policyAuthorize.utils.VerifyExpireTimeHelper
import com.calverex.smart.panel.commons.R
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.event.type.ThingPanelChildPrivacyMiniProgramCloseModel

@Suppress("UnusedPrivateProperty")
class PolicyAuthorizeFragment : Fragment() {
    private val TAG = "PolicyAuthorizeFragment"
    private var list: ArrayList<DevicePrivatePolicyInfo>? = null
    private var devId: String? = null
    private var pid: String? = null
    /**
     * Timestamp string that is renewed each time the prompt is shown. It is sent in the mini-app
     * URL and compared in onEvent.
     */
    private var eventId: String? = null
    /**
     * The certification prompt, which is dismissed when a matching close event arrives.
     */
    private var dialog: Dialog? = null
    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing dialogType still shows the
     * policy dialog.
     */
    private var dialogType: Int? = null
    private var dialogFragment: PolicyAuthorizeDialog? = null

    /**
     * 授权协议
     */
    private val policyBusiness = PanelPolicyBusiness()
    /**
     * Does nothing unless both devId and pid are set. The map runs from agreementCode to version;
     * entries missing either one are skipped, and a repeated code keeps the last version. For
     * example, A with v1 and B with v2 give {A=v1, B=v2}.
     */
    private fun authorizePolicy() {
        devId?.takeIf { it != null && pid != null }?.let { id ->
            val map = HashMap<String, String>().apply {
                list?.forEach { item ->
                    item.agreementCode?.let { code ->
                        item.version?.let { version ->
                            put(code, version)
                        }
                    }
                }
            }
            policyBusiness.agreeDevicePrivatePolicy(id, pid!!, map, object : Business.ResultListener<Boolean> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    // Only a true result goes on. False or null ends the flow silently, and the
                    // dialog is already dismissed. A failure closes the flow.
                    bizResult?.takeIf { it }?.let {
                        checkChildCertification()
                    }
                }

                // A failed agreement request removes the fragment and finishes the activity,
                // without the guide check.
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    returnCloseCallback(needClose = true, needCheck = false)

                }

            })
        }
    }

    /**
     * 判断亲子证是否支持并校验认证状态
     */
    private fun checkChildCertification() {
        // Without a pid, no support query is made and the flow stops here.
        pid?.takeIf { it != null }?.let {
            policyBusiness.isSupportChildCertification(it, object : Business.ResultListener<ChildSupportInfo> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ChildSupportInfo?, apiName: String?) {
                    // A true flag goes on to the certification lookup, and a false flag passes
                    // straight to the guide check. A null result or null flag stops the flow
                    // without a callback.
                    bizResult?.isChildCertification?.let {
                        if (it) {
                            getChildCertification()
                        } else {
                            returnCloseCallback(needClose = false, needCheck = true)
                        }
                    }
                }

                override fun onFailure(bizResponse: BusinessResponse?, bizResult: ChildSupportInfo?, apiName: String?) {
                    // A failed support query counts as passing.
                    returnCloseCallback(needClose = false, needCheck = true)
                }
            })
        }
    }

    /**
     * 校验亲子证是否认证和有效性
     */
    private fun getChildCertification() {
        policyBusiness.getChildCertification(object : Business.ResultListener<ParentAuthorizeInfo> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ParentAuthorizeInfo?,
                apiName: String?
            ) {
                // The policy dialog is dismissed whatever the result. The reference is null when
                // the flow started with the prompt.
                dialogFragment?.dismiss()
                if (bizResult == null) {
                    showGotoChildCertificationDialog()
                } else {
                    // A null result or an authorizeResult of 0 shows the prompt. A nonzero result
                    // passes unless verifyType is 2 and the expire time has passed. For example,
                    // authorizeResult 1 with verifyType 2 and an expired time prompts again, while
                    // verifyType 1 passes whatever the expiry.
                    if(bizResult.authorizeResult != 0) {
                        if(bizResult.verifyType == 2 && VerifyExpireTimeHelper.isExpired(bizResult.expireTime)) {
                            showGotoChildCertificationDialog()
                        } else {
                            returnCloseCallback(needClose = false, needCheck = true)
                        }
                    } else {
                        showGotoChildCertificationDialog()
                    }
                }
            }

            // A failed lookup counts as passing, as a failed support query does.
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ParentAuthorizeInfo?, apiName: String?) {
                returnCloseCallback(needClose = false, needCheck = true)
            }

        })
    }

    /**
     * With needClose the fragment is removed only while the activity is alive, and
     * commitAllowingStateLoss avoids a throw after the state has been saved. needCheck calls
     * onNeedCheckGuide only when the host implements AuthorizeCallback; in every other case the
     * activity finishes. For example, needCheck true on a host without the callback still
     * finishes.
     */
    private fun returnCloseCallback(needClose: Boolean, needCheck: Boolean) {
        if (needClose) {
            val curActivity = activity
            if (curActivity != null && !curActivity.isFinishing && !curActivity.isDestroyed) {
                parentFragmentManager.beginTransaction().also {
                    it.remove(this)
                }.commitAllowingStateLoss()
            }
        }
        L.d(TAG, "returnCloseCallback,needCheck:$needCheck")
        if (needCheck && activity is PanelCommonService.AuthorizeCallback) {
            (activity as? PanelCommonService.AuthorizeCallback)?.onNeedCheckGuide()
        } else {
            activity?.finish()
        }
    }

    /**
     * Any earlier dialog under the "dialog" tag is dismissed first, so only one policy dialog is
     * shown at a time.
     */
    private fun showAuthorizeDialog() {
        (parentFragmentManager.findFragmentByTag("dialog") as? PolicyAuthorizeDialog)?.dismiss()
        dialogFragment = PolicyAuthorizeDialog()
        if (activity is PanelCommonService.AuthorizeCallback) {
            dialogFragment?.setDialogCloseListener(activity as PanelCommonService.AuthorizeCallback)
        }
        // The list is handed over before show, because the dialog reads it when its view is
        // created.
        list?.let { dialogFragment?.setAuthorizeInfo(it) }
        dialogFragment?.setContinueClickListener(object : PolicyAuthorizeDialog.DialogListener {
            override fun onBack() {
                // Back on the policy dialog removes this fragment and finishes the activity.
                returnCloseCallback(needClose = true, needCheck = false)
            }

            override fun onContinueClick() {
                authorizePolicy()
            }
        })
        dialogFragment?.show(parentFragmentManager, "dialog")
    }

    private fun showGotoChildCertificationDialog() {
        val ctx = context ?: return
        // A new eventId for each prompt means close events from earlier prompts are ignored in
        // onEvent.
        eventId = System.currentTimeMillis().toString()
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(ctx,
            ctx.getString(R.string.parent_auth_alert_title),
            ctx.getString(R.string.parent_auth_alert_content),
            ctx.getString(R.string.validate),
            ctx.getString(R.string.cancel_and_exit),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(source: Any?): Boolean {
                    var bundle = Bundle()
                    bundle.putString("url", "godzilla://MINI_APP_ID/pages/index/index?eventId=${eventId}");
                    UrlRouter.execute(
                        UrlRouter.makeBuilder(
                            activity,
                            "miniApp",
                            bundle
                        )
                    )
                    return false
                }

                override fun onCancel(source: Any?): Boolean {
                    // Cancelling the prompt exits the same way the back key does.
                    returnCloseCallback(needClose = true, needCheck = false)
                    return true
                }
            })

        // Back on the prompt is handled on ACTION_UP only, and exits without the guide check.
        dialog?.setOnKeyListener(::handleDialogKey)
    }

    private fun handleDialogKey(
        dialogInterface: DialogInterface?,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    returnCloseCallback(needClose = true, needCheck = false)
                    true
                } else {
                    false
                }
            }

            else -> false
        }
    }

    /**
     * Always consumes the back press and exits without the guide check.
     */
    fun handleBackPressed():Boolean {
        returnCloseCallback(needClose = true, needCheck = false)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            list = it.getParcelableArrayList("policyList")
            devId = it.getString("devId")
            pid = it.getString("pid")
            dialogType = it.getInt("dialogType")
        }
        // Registration lets onEvent receive the close model, and onDestroy removes it.
        ThingSmartSdk.getEventBus().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.fragment_policy_authorize, container, false)
        // The first dialog is opened from onCreateView, so each new view opens it again. Without
        // arguments dialogType stays null and nothing is shown.
        dialogType?.let {
            if (it == 0) {
                showAuthorizeDialog()
            } else {
                showGotoChildCertificationDialog()
            }
        }
        return view
    }

    fun onEvent(model: ThingPanelChildPrivacyMiniProgramCloseModel) {
        L.i(TAG,"ThingPanelChildPrivacyMiniProgramCloseEvent,eventId:${model.eventId},this.eventId:${this.eventId},devId:${devId}")
        // A matching event dismisses the prompt, removes the fragment and runs the guide check
        // when the host supports it.
        if(this.eventId == model.eventId) {
            L.i(TAG,"exitMiniApp")
            dialog?.dismiss()
            returnCloseCallback(needClose = true, needCheck = true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ThingSmartSdk.getEventBus().unregister(this)
    }
}
