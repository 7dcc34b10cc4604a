/*
 * Shows a clickable settings row for managing channel service, only when the server reports the
 * service as enabled. show() wraps the callback-based ChannelBusiness request in a suspend call,
 * so the cell's visibility waits for the reply. Binding sets the localized label and registers the
 * cell itself as the click handler, and a click opens a mini app through UrlRouter.
 */
package com.calverex.smart.personal.setting.plug.cell.channelService

import android.view.View
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@ArcherCell(name = "personal_setting_channel_service_manage" ,type = CellType.DEFAULT)
class ChannelServiceCell : ClickableTextCell(),View.OnClickListener{

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        // The bean is filled inside apply before update, so the holder receives the finished
        // label.
        ClickableTextBean().apply {
            text = context.getString(R.string.channel_service_manage)
            viewHolder.update(this)
        }
        // The cell implements View.OnClickListener, so one instance serves every bound row.
        viewHolder.itemView.setOnClickListener(this)
    }

    override suspend fun show(): Boolean {
        // Suspends until one of the listener callbacks resumes with the visibility answer.
        val isShow  = suspendCoroutine<Boolean> {
            val listener  = object : Business.ResultListener<ChannelServiceBean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ChannelServiceBean?,
                    apiName: String?
                ) {
                    // Any failed request hides the row.
                    it.resume(false)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ChannelServiceBean?,
                    apiName: String?
                ) {
                    // A success with a null body also hides it: bizResult null gives false,
                    // enabled true gives true.
                    it.resume(bizResult?.enabled ?: false)
                }
            }
            ChannelBusiness().getChannelServiceEnable(listener)
        }
        L.d(TAG,"isShow: $isShow")
        return isShow
    }

    override fun onClick(v: View?) {
        UrlRouter.execute(v?.context,"${UrlRouter.getScheme()}://miniApp?uniqueCode=$UNIQUE_CODE")
    }

    companion object{
        const val TAG = "ChannelServiceCell"
        const val UNIQUE_CODE = "entryuvyvyycmrmhgd"
    }

}
