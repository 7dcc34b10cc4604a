/*
 * Shows the signed-in user's avatar as a list cell and turns taps into an avatar change, following
 * the UserAvatarMode that PersonalCore reports. Each bind reads headPic afresh. Clicks, activity
 * results and permission results go to a presenter, which exists only when the cell was created
 * with an Activity context. The presenter calls updateCell after the user info refreshes or an
 * upload succeeds, so the container rebinds the cell and the new picture appears.
 */
package com.calverex.smart.personal.account.info.plug.cell.avatar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.api.MicroContext
import com.calverex.smart.personal.account.info.plug.cell.base.BaseArcherCell
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.config.UserAvatarMode
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader

@ArcherCell(name = "personal_account_info_avatar", type = CellType.DEFAULT)
class PersonalInfoAvatarCell : BaseArcherCell<PersonalInfoAvatarCell.ViewHolder>(), View.OnClickListener,
    PersonalInfoAvatarContract.IView {
    /**
     * Stays null when onCreate gets a non-Activity context, and then every forwarded callback and
     * click does nothing.
     */
    private var mPresenter: PersonalInfoAvatarContract.IPresenter? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Looked up once, on the first bind without a headPic; if no service is found, the default
     * icon falls back to a plain resource URI.
     */
    private val dynamicDrawableS: AbsDynamicDrawableService? by lazy {
        MicroContext.findServiceByInterface<AbsDynamicDrawableService>(AbsDynamicDrawableService::class.java.name)
    }

    private fun getUserAvatarMode(): UserAvatarMode {
        return PersonalCore.getUserAvatarMode()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {
        viewHolder.itemView.setOnClickListener(this)
        // Runs on every rebind, so a headPic changed by an upload is picked up here; with no user,
        // headPic is null and the default icon is shown.
        val userBean = UserProxy.getUserInstance()?.user
        val headPic = userBean?.headPic
        if (TextUtils.isEmpty(headPic)) {
            val resId = R.drawable.personal_user_icon_default
            viewHolder.headViewIcon?.setImageURI(dynamicDrawableS?.swapRes2Uri(resId) ?: UriUtil.getUriForResourceId(resId))
        } else {
            // A set headPic is parsed as a URI and loaded by Fresco with auto-play on, so an
            // animated avatar plays once it loads.
            viewHolder.headViewIcon?.controller =
                Fresco.newDraweeControllerBuilder().setUri(Uri.parse(headPic)).setAutoPlayAnimations(true).build()
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so the row does not shift between
        // modes.
        viewHolder.ivArrow?.visibility =
            if (getUserAvatarMode() === UserAvatarMode.DISABLE) View.INVISIBLE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        // Only TAKE_PHOTO and DEFAULT_ICON react, and DISABLE or any other mode ignores the tap.
        // The listener is set on itemView, so v is that row and supplies the context from which
        // the icon chooser resolves its activity.
        when (getUserAvatarMode()) {
            UserAvatarMode.TAKE_PHOTO -> {
                // 如果是修改头像
                mPresenter?.updateAvatarFromPic()
            }

            UserAvatarMode.DEFAULT_ICON -> {
                // 如果是修改头像
                mPresenter?.goPersonalIconChooseActivity(v!!.context)
            }

            else -> {}
        }
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        // The presenter needs an Activity to start activities for a result and to show its
        // dialogs.
        if (context is Activity) {
            mPresenter = PersonalInfoAvatarPresenter(context, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val rootView =
            SdkHelpers.from(parent).inflate(R.layout.personal_item_info_head, parent, false)
        return ViewHolder(rootView)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPresenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun updateCell() {
        // Called by the presenter after a user info refresh or a successful avatar change; the
        // container rebinds this cell, which runs onBindViewHolder again.
        containerControl.updateCell(this)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headViewIcon: SimpleDraweeView? = itemView.findViewById(R.id.iv_head_icon)
        val ivArrow: View? = itemView.findViewById(R.id.iv_arrow)
        val subTitle: TextView = itemView.findViewById(R.id.iv_arrow)

        /**
         * Tints the more drawable with the theme's B6 n6 colour once per holder, not on every
         * bind.
         */
        init {
            TextViewDrawableShader.setDrawable(
                subTitle, arrayOf(
                    null, null,
                    itemView.context.getDrawable(com.calverex.smart.uispecs.R.drawable.baselist_text_more), null
                ), ColorStateList.valueOf(ThingTheme.B6().n6)
            )
        }
    }
}
