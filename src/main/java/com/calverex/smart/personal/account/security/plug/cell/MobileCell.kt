/*
 * Shows the account's phone number, masked by PrivacyUtils.hideInfo, and opens the phone binding
 * flow when the row is tapped. show hides the row when there is no mobile number; otherwise it
 * reads a comma-separated country config from CountrySelectService and shows the row when that
 * config is missing or empty. onBindViewHolder strips the subtitle drawables unless
 * SafetyRouteConstants both whitelists the context and has the change switch open.
 */
package com.calverex.smart.personal.account.security.plug.cell

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.personal.account.security.plug.SafetyRouteConstants
import com.calverex.smart.personal.account.security.plug.cell.base.MultiTextCell
import com.calverex.smart.personal.account.security.plug.plug.MultiTextBean
import com.calverex.smart.personal.account.security.plug.plug.MultiTextViewHolder
import com.calverex.smart.personal.account.security.plug.util.PrivacyUtils
import com.calverex.smart.login.core.proxy.UserProxy

@ArcherCell(name = "personal_account_security_mobile", type = CellType.DEFAULT)
class MobileCell : MultiTextCell(), View.OnClickListener {

    override fun onBindViewHolder(viewHolder: MultiTextViewHolder) {
        val context = viewHolder.itemView.context
        val multiTextBean = MultiTextBean()
        multiTextBean.text = context.getString(R.string.phone_number)
        multiTextBean.subTitle = context.getString(com.calverex.smart.personal.setting.plug.R.string.thing_account_bind)

        val mUser = UserProxy.getUserInstance();
        var keyword = mUser?.getUser()?.mobile
        multiTextBean.descInfo = PrivacyUtils.hideInfo(keyword)
        viewHolder.update(multiTextBean)
        viewHolder.itemView.setOnClickListener(this);

        // A context that is not whitelisted returns early, so the change switch is consulted only
        // for whitelisted contexts.
        if (!SafetyRouteConstants.isInWhiteList(context)) {
            viewHolder.subTitle?.setCompoundDrawables(null, null, null, null)
            return
        }

        if (!SafetyRouteConstants.isOpenChangeSwitch()) {
            viewHolder.subTitle?.setCompoundDrawables(null, null, null, null)
        }

    }

    /**
     * The user is read again on each call. A null user or a null or empty mobile hides the row
     * before any country config is read.
     */
    override suspend fun show(): Boolean {
        val mUser = UserProxy.getUserInstance();
        var mobile = mUser?.getUser()?.mobile
        if (mobile.isNullOrEmpty()) {
            return false
        }
        // phone code
        val countrySelectService = MicroContext.findServiceByInterface<CountrySelectService>(
            CountrySelectService::class.java.name
        )
        // Stays null when the service is missing, returns null, or returns an empty string. In
        // each of these cases show returns true.
        var mCountryList: List<String>? = null
        if (countrySelectService != null) {
            var config = countrySelectService.getCountryConfig(MicroContext.getApplication())
            if (config != null) {
                if (config.isEmpty()) {
                    config = null
                }
                if (config != null) {
                    // split keeps any spaces, so "86,1" gives ["86", "1"] but "86, 1" gives ["86",
                    // " 1"].
                    mCountryList = config.split(",").toList()
                }
            }
        }
        if (mCountryList.isNullOrEmpty()) {
            return true
        }
        var mNeedMobile = false
        if (!TextUtils.isEmpty(mUser?.getUser()?.email) && TextUtils.isEmpty(mUser?.getUser()?.mobile)) {
            mNeedMobile = true
        }
        return mCountryList.contains(mUser?.user?.phoneCode) || !mNeedMobile
    }

    override fun onClick(v: View) {
        var ctx = v.context
        // Only an Activity can start the bind-phone flow; a tap from any other context does
        // nothing.
        if (ctx is Activity) {
            SafetyRouteConstants.jumpBindPhone(ctx)
        }
    }

    override fun onResume() {
        super.onResume()
        // The container is asked to update this cell on each resume, so bind and show run against
        // the current user again.
        containerControl.updateCell(this)
    }

}
