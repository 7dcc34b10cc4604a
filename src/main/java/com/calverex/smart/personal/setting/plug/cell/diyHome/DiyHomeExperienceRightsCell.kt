/*
 * Shows a settings-list row for a home-mode experience entitlement and runs the flow for claiming
 * it. onResume starts a query through DiyHomeModel. The success callback stores the result in
 * model, passes this cell to containerControl.updateCell and posts the model on the event bus.
 * onBindViewHolder reads the stored model to set visibility and icons, and to decide what a tap
 * does: status "0" opens a confirmation dialog whose confirm button places an order, and status
 * "2" opens the banner URL. After an order the mode is queried again with the success-dialog flag
 * set, so a status of "1" at that point brings up a success dialog.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DIYHomeModeEventModel
import com.calverex.smart.personal.setting.plug.cell.diyHome.model.DiyHomeModel
import com.calverex.smart.personal.setting.plug.cell.diyHome.utils.DiyUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader
import com.calverex.smart.utils.ActivityStackUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.utilscore.ui.ThingToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ArcherCell(name = "personal_diyhome_experience_rights", type = CellType.DEFAULT)
class DiyHomeExperienceRightsCell : ClickableTextCell() {
    /**
     * Holds the latest result of queryDiyHomeModeData and is null until the first query succeeds.
     * While it is null, isShow falls back to false and the experience part of the row stays
     * hidden.
     */
    private var model: DIYHomeModeEventModel? = null

    /**
     * Created on first use, which is the query started from onResume.
     */
    private val mDiyHomeModel: DiyHomeModel by lazy {
        DiyHomeModel()
    }

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val isShow = model?.diyExperienceRightsData?.isShow ?: false
        // Title visibility depends only on the static pack config value, not on the query result.
        // For example, "2" shows the title, and any other value, including the "" default, hides
        // it.
        viewHolder.itemView.findViewById<View>(R.id.title).visibility =
            if (PackConfig.staticValueString(
                    "diyHomeMode",
                    ""
                ) == "2"
            ) View.VISIBLE else View.GONE
        if (isShow) {
            viewHolder.itemView.findViewById<View>(R.id.experience).visibility = View.VISIBLE
            viewHolder.titleView.text = model?.diyExperienceRightsData?.experienceHint
            var rightsDrawable: Drawable?
            rightsDrawable = viewHolder.itemView.context.getDrawable(R.drawable.diy_home_experience_rights)
            // 添加按钮icon 和文字之间的间距
            viewHolder.titleView.compoundDrawablePadding =
                viewHolder.titleView.context.resources.getDimension(com.calverex.dimencompat.R.dimen.thing_dp_16).toInt()
            // Only status "0" gets the tinted rights icon at the start of the text. Every other
            // status clears all four compound drawables, so a rebind after a status change does
            // not keep the old icon.
            when (model?.diyExperienceRightsData?.experienceStatus) {
                "0" ->
                    TextViewDrawableShader.setDrawable(
                        viewHolder.titleView,
                        arrayOf<Drawable?>(rightsDrawable, null, null, null),
                        ColorStateList.valueOf(viewHolder.titleView.context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1))
                    )
                else ->
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            // Status "1" hides the more arrow. Any other status, including null, shows it.
            if (model?.diyExperienceRightsData?.experienceStatus == "1") {
                viewHolder.itemView.findViewById<View>(R.id.iv_more).visibility = View.GONE
            } else {
                viewHolder.itemView.findViewById<View>(R.id.iv_more).visibility = View.VISIBLE
            }
            rightsDrawable = viewHolder.itemView.context.getDrawable(com.calverex.smart.uispecs.R.drawable.baselist_text_more)
            // iv_more is cast to TextView, so the layout must declare it as a TextView or a
            // subclass, or this line throws ClassCastException.
            TextViewDrawableShader.setDrawable(
                viewHolder.itemView.findViewById<View>(R.id.iv_more) as TextView,
                arrayOf<Drawable?>(null, null, rightsDrawable, null),
                ColorStateList.valueOf(viewHolder.titleView.context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1_alpha_50))
            )

            // A fresh dialog is built on every bind, and the click listener below captures this
            // instance.
            val view = View.inflate(viewHolder.itemView.context, R.layout.personal_diy_home_experience_dialog, null)
            val dialog = ThingCommonDialog.Builder(viewHolder.itemView.context)
                .setCustomView(view)
                .setDismissOnTouchOutside(true)
                .create()
            // The status is read when the tap happens, not when the row is bound, so the tap uses
            // the latest stored model.
            viewHolder.itemView.setOnClickListener { clickedView ->
                when (model?.diyExperienceRightsData?.experienceStatus) {
                    "0" -> {
                        dialog.show()
                        // The confirm handler is attached each time the dialog is shown. It starts
                        // the order and then closes the dialog.
                        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                            val context = view.context
                            requestDiyHomeVasOrder(context)
                            dialog.dismiss()
                        }
                    }
                    "2" -> {
                        // Records that the experience entry has been clicked before the banner
                        // route is opened.
                        DiyUtils.updateExperienceClickStatus(true)
                        val context = clickedView.context
                        // A null model or URL is passed to the router as an empty string.
                        UrlRouter.execute(context, model?.bannerData?.url ?: "")
                    }
                    else -> {}
                }
            }
        } else {
            // Only the experience container is hidden; the title visibility set above still
            // applies.
            viewHolder.itemView.findViewById<View>(R.id.experience).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ClickableTextViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.personal_diy_home_exeperience_rights, parent, false)
        return ClickableTextViewHolder(view)
    }


    /**
     * Each resume refreshes the data with the flag off, so simply returning to the screen never
     * shows the success dialog or error toasts.
     */
    override fun onResume() {
        super.onResume()
        requestDiyHomeMode(false)
    }

    /**
     * Always reports the cell as shown. Whether its contents are visible is decided in
     * onBindViewHolder.
     */
    override suspend fun show(): Boolean {
        return true
    }

    /**
     * Both callbacks hide the full-page loading view that requestDiyHomeVasOrder shows. The flag
     * controls the success dialog on status "1" and the error toast on failure.
     */
    private fun requestDiyHomeMode(isShowExperienceSuccessDialog : Boolean) {
        mDiyHomeModel.queryDiyHomeModeData({ diyHomeModel ->
            ProgressUtils.hideLoadingViewFullPage()
            model = diyHomeModel
            if (diyHomeModel.diyExperienceRightsData.experienceStatus == "1" && isShowExperienceSuccessDialog) {
                showExperienceSuccessDialog(ActivityStackUtil.getForeActivity())
            }
            // The model is replaced before this call, so the cell update uses the new data.
            containerControl.updateCell(this)
            ThingSdk.getEventBus().post(model)
        }, { errorMsg ->
            if (isShowExperienceSuccessDialog) {
                ThingToastUtil.show(ActivityStackUtil.getForeActivity(), errorMsg)
            }
            ProgressUtils.hideLoadingViewFullPage()
        })
    }

    /**
     * Shows full-page loading. It is hidden only in the callbacks of requestDiyHomeMode, or in the
     * failure branch below.
     */
    private fun requestDiyHomeVasOrder(context: Context) {
        ProgressUtils.showLoadingViewFullPage(ActivityStackUtil.getForeActivity())
        mDiyHomeModel.experienceDeviceOrder({
            // The 3-second wait runs on the IO dispatcher instead of the calling thread. The query
            // that follows has the flag set, so status "1" brings up the success dialog.
            GlobalScope.launch(Dispatchers.IO) {
                //这里需要休眠3秒后再去查询智能家居样式状态
                Thread.sleep(3000)
                requestDiyHomeMode(true)
            }
        }, { errorMsg ->
            ProgressUtils.hideLoadingViewFullPage()
            ThingToastUtil.show(ActivityStackUtil.getForeActivity(), errorMsg)
            // Even after a failed order, the mode is queried again with the flag set, so the row
            // refreshes and any error from the query is also shown as a toast.
            requestDiyHomeMode(true)
        })
    }

    /**
     * Builds a titled dialog with a single OK button. requestDiyHomeMode calls it with the
     * foreground activity as the context.
     */
    fun showExperienceSuccessDialog(context: Context) {
        ThingCommonDialog.Builder(context)
            .setTitle(context.getString(
            R.string.diyhome_experience_success))
            .setPositiveButton(context.getString(  R.string.homadv_ok
                ), null)
            .show()
    }

}
