/*
 * Shows Home Assistant authorization details and lets the user revoke them. launch passes a
 * timestamp extra that defaults to -1, and initView copies it into time. A positive time shows a
 * dated subtitle, and any other value hides it. Tapping unbind opens a confirm dialog whose title
 * also depends on time. Confirming calls cancelHomeAssistantInfo on the lazily created
 * personalCore and shows loading until a callback arrives, and onDestroy releases that core.
 */
package com.calverex.smart.personal.account.security.plug.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.base.activity.BaseActivity
import java.sql.Date
import java.text.SimpleDateFormat

/**
 * Home Assistant 授权信息页面，可解除授权
 */
class HomeAssistantAuthorActivity : BaseActivity() {

    companion object {
        private const val TIMESTAMP = "timestamp"

        @JvmStatic
        fun launch(activity: Activity, timestamp: Long = -1) {
            val intent = Intent(activity, HomeAssistantAuthorActivity::class.java)
            intent.putExtra(TIMESTAMP, timestamp)
            activity.startActivity(intent)
        }
    }

    /**
     * Created on first use, which is cancelHA or, if the user never confirms, onDestroy.
     */
    private val personalCore: IPersonalAccountCore by lazy { PersonalCore.newPersonalAccountCore() }

    /**
     * java.sql.Date reads this as milliseconds since the epoch.
     */
    private var time: Long = -1

    override fun getPageName(): String {
        return "HomeAssistantAuthorActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_home_assistant_activity)

        initToolbar()
        initView()
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(
            getString(R.string.account_security)
        )
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvUnbind).setOnClickListener {
            showUnbindDialog()
        }

        val subTitle = findViewById<TextView>(R.id.subTitle)
        time = intent.getLongExtra(TIMESTAMP, -1)

        if (time > 0) {
            subTitle.visibility = View.VISIBLE
            // The pattern gives a dotted year, month and day with zero-padded month and day, in
            // the device's default time zone.
            val subMsg = SimpleDateFormat("yyyy.MM.dd").format(Date(time))
            subTitle.text = getString(R.string.thing_social_auth_authorization_ts, subMsg)
        } else {
            subTitle.visibility = View.GONE
        }
    }

    private fun showUnbindDialog() {
        // Example: launched with the default -1, time stays -1, so the revoke-all title is chosen,
        // with a question mark added.
        val title = if (time > 0) {
            getString(R.string.social_unbind_home_assistant_title) + "?"
        } else {
            getString(R.string.social_unbind_all_home_assistant_title) + "?"
        }
        val message = getString(R.string.social_unbind_home_assistant_content)
        val confirmBtnText = getString(R.string.thing_social_auth_de_authorize_confirm)
        val cancelText = getString(com.calverex.smart.base.R.string.cancel)
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, message, confirmBtnText, cancelText, true, object : FamilyDialogUtils.ConfirmAndCancelListener{
            override fun onConfirmClick() {
                cancelHA()
            }

            override fun onCancelClick() {
            }

        })
    }

    private fun cancelHA() {
        showLoading()
        // Loading stays visible until onFailure or onSuccess hides it.
        personalCore.cancelHomeAssistantInfo(object : Business.ResultListener<Int> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Int?, apiName: String?) {
                hideLoading()
                // The error message here may be null, because this branch adds no fallback text.
                NetworkErrorHandler.showErrorTip(this@HomeAssistantAuthorActivity, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Int?, apiName: String?) {
                hideLoading()
                // Only a result of exactly 1 counts as revoked. A null or any other value shows
                // the server message, or the generic fail string when that message is null.
                if (bizResult == 1) {
                    finishActivity()
                } else {
                    NetworkErrorHandler.showErrorTip(this@HomeAssistantAuthorActivity, bizResponse?.errorCode, bizResponse?.errorMsg?: getString(com.calverex.smart.base.R.string.fail))
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The core is released after the base class is torn down, which creates it here if it was
        // never used.
        personalCore.onDestroy()
    }
}
