/*
 * Shows the user's timezone as a list cell and lets the user change it in ChooseTimeZoneActivity.
 * onCreate asks the account core for timezones through a TimezoneResultListener that is given this
 * cell. Binding looks up the display name of the user's timezoneId in list. A tap starts the
 * chooser with request code 4; when that code returns, the user info is reloaded and the cell is
 * rebound. onDestroy releases the account core.
 */
package com.calverex.smart.personal.account.info.plug.cell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.account.info.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.core.bean.TimezoneBean
import com.calverex.smart.personal.timezone.activity.ChooseTimeZoneActivity
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder

@ArcherCell(name = "personal_account_info_timezone", type = CellType.DEFAULT)
class PersonalInfoTimezoneCell : SubTitleClickableCell(), View.OnClickListener {

    /**
     * Public, so it can be filled from outside the cell; while it is null or has no matching id,
     * the cell shows "not set".
     */
    var list: List<TimezoneBean>? = null

    private val mPersonalAccountCore: IPersonalAccountCore = PersonalCore.newPersonalAccountCore()

    /**
     * Rebinds on both success and error, so the cell always shows whatever user data is cached
     * after the reload attempt.
     */
    private fun updateUserInfo() {
        UserProxy.getUserInstance()?.updateUserInfo(object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                containerControl.updateCell(this@PersonalInfoTimezoneCell)
            }

            override fun onSuccess() {
                containerControl.updateCell(this@PersonalInfoTimezoneCell)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the timezone picker: reload the user so the new timezone shows up
        if (requestCode == 4) {
            updateUserInfo()
        }
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SubTitleClickableBean()
        val timezoneId = UserProxy.getUserInstance()?.getUser()?.timezoneId
        // The first entry whose timezoneId equals the user's id is used; a null user id matches
        // only an entry whose id is also null.
        val display = list?.firstOrNull { it.timezoneId == timezoneId }?.display
        // Both branches set the same title; only the subtitle differs, falling back to "not set"
        // when there is no display name.
        if (display.isNullOrEmpty()) {
            bean.text = context.getString(R.string.thing_personalcenter_time_zone)
            bean.subTitle = context.getString(R.string.thing_gesture_not_set)
        } else {
            bean.text = context.getString(R.string.thing_personalcenter_time_zone)
            bean.subTitle = display
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val context = v?.context
        // startActivityForResult needs an Activity, so a tap from any other context, or a null
        // view, does nothing.
        if (context is Activity) {
            val intent = Intent(context, ChooseTimeZoneActivity::class.java)
            context.startActivityForResult(intent, 4)
        }
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        // The request starts when the cell is created, so a bind before it finishes shows "not
        // set" until the cell is rebound.
        mPersonalAccountCore.requestTimeZone(TimezoneResultListener(context, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        mPersonalAccountCore.onDestroy()
    }
}
