/*
 * Shows a switch row for the two-step login verification setting and sends each toggle to the
 * personal account core. onBindViewHolder builds the row from PersonalCore.isMfaUserSettingOpen
 * and registers the cell as the switch's listener. onCheckedChanged either sends the request
 * through mfaUserSetting or, for an account with a mobile but no email, first asks the user to
 * bind an email. Before a request is sent, the switch is set back to its previous value without
 * firing an event, and the button is passed with the requested value to MfaUserSettingCallback.
 * onResume updates the cell and sets the switch to the stored setting again.
 */
package com.calverex.smart.personal.account.security.plug.cell

import android.content.Context
import android.widget.CompoundButton
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.account.security.plug.FlutterRoute
import com.calverex.smart.personal.account.security.plug.cell.base.SwitchTextCell
import com.calverex.smart.personal.account.security.plug.util.isConfigCode
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

@ArcherCell(name = "personal_account_security_login_verify", type = CellType.DEFAULT)
class LoginVerifyCell : SwitchTextCell(), CompoundButton.OnCheckedChangeListener {

    /**
     * A separate account core is created for each cell and released in onDestroy.
     */
    private val mPersonalAccountCore: IPersonalAccountCore = PersonalCore.newPersonalAccountCore()

    /**
     * Set only in onBindViewHolder, so it is null until the row is bound and the dialog strings
     * and bind route then get no context.
     */
    private var mContext: Context? = null

    /**
     * Kept so onResume can set the switch again without going through onCheckedChanged.
     */
    private var switchButton: SwitchButton? = null

    var user: User? = null

    init {
        // The user is read when the cell is built and again on each toggle. onCheckedChanged takes email and mobile
        // from this copy but reads the phone code from the SDK again.
        user = ThingHomeSdk.getUserInstance().user
    }

    override fun onBindViewHolder(viewHolder: SwitchTextViewHolder) {
        mContext = viewHolder.itemView.context
        val switchTextBean = SwitchTextBean().apply {
            text = mContext?.getString(R.string.login_twice_vertify_switch)
            isOpen = PersonalCore.isMfaUserSettingOpen()
        }
        viewHolder.update(switchTextBean)
        switchButton = viewHolder.getsSb()
        switchButton?.setOnCheckedChangeListener(this)
    }

    /**
     * Only toggles from a SwitchButton are handled. The dialog branch is taken only when turning
     * on with an empty email and a non-empty mobile. Turning off, or an account that has an email,
     * goes straight to the else branch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView is SwitchButton) {
            user = ThingHomeSdk.getUserInstance().user
            val email = user?.email
            val mobile = user?.mobile
            // open login verify
            if (isChecked && (email.isNullOrEmpty() && !mobile.isNullOrEmpty())) {
                val user = ThingHomeSdk.getUserInstance().user
                val phoneCode = user?.phoneCode
                // A null phone code, or one that isConfigCode rejects, leads to the bind-email
                // dialog instead of the request.
                if (phoneCode != null && isConfigCode(phoneCode)) {
                    // The old value is restored without an event, so the switch keeps its previous
                    // state while the request is pending.
                    buttonView.setCheckedImmediatelyNoEvent(isChecked.not())
                    mfaUserSetting(buttonView, isChecked)
                } else {
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                        mContext?.getString(R.string.user_login_verify_bind_email),
                        "", mContext?.getString(R.string.thing_account_gotobind),
                        mContext?.getString(com.calverex.smart.uispecs.R.string.thing_cancel),
                        object : BooleanConfirmAndCancelListener {
                            // Confirm leaves the switch at the toggled value and sends no request;
                            // it only opens the bind route.
                            override fun onConfirm(`object`: Any?): Boolean {
                                val context = mContext
                                if (context != null) {
                                    // When email is null, an empty address is passed.
                                    FlutterRoute.bindRoute(context, false, email ?: "")
                                }
                                return true
                            }

                            override fun onCancel(`object`: Any?): Boolean {
                                // The listener is removed around setChecked so that restoring the
                                // switch does not call onCheckedChanged again. Inside the
                                // anonymous listener, this@LoginVerifyCell is needed to
                                // re-register the cell.
                                buttonView.setOnCheckedChangeListener(null)
                                buttonView.setChecked(isChecked.not())
                                buttonView.setOnCheckedChangeListener(this@LoginVerifyCell)
                                return true
                            }
                        })
                }
            } else {
                buttonView.setCheckedImmediatelyNoEvent(isChecked.not())
                mfaUserSetting(buttonView, isChecked)
            }
        }
    }

    private fun mfaUserSetting(button: SwitchButton, open: Boolean) {
        mPersonalAccountCore.mfaUserSetting(open, MfaUserSettingCallback(button, open))
    }

    /**
     * The row is included only when PersonalCore reports that the setting is supported.
     */
    override suspend fun show(): Boolean {
        return PersonalCore.isMfaUserSettingSupport()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPersonalAccountCore.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        containerControl.updateCell(this)
        // The switch is null before the first bind, so only the cell update runs in that case.
        switchButton?:return
        switchButton?.setCheckedImmediatelyNoEvent(PersonalCore.isMfaUserSettingOpen())
    }
}
