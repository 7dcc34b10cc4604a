/*
 * Binds a MultiTextBean to a title, a description and an optional trailing label. The label is
 * hidden when the bean has no subTitle.
 */
package com.calverex.smart.personal.account.security.plug.plug

import android.view.View
import android.widget.TextView
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder

class MultiTerminalViewHolder(itemView: View) : AbsTextViewHolder<MultiTextBean>(itemView) {

    private var title: TextView? = null
    private var descTitle: TextView? = null
    private var subTitle: TextView? = null

    init {

        subTitle = itemView.findViewById(R.id.iv_right_arrow)
        title = itemView.findViewById(R.id.tv_title_delegate)
        descTitle = itemView.findViewById(R.id.tv_descinfo_delegate)
    }

    override fun update(dataBean: MultiTextBean) {
        super.update(dataBean)

        title?.text = dataBean.text
        descTitle?.text = dataBean.descInfo

        // The bean's subTitle only decides visibility. The text shown is always the fixed
        // user_login_management_device string, so a subTitle of "x" still displays that string.
        if (dataBean.subTitle.isNullOrEmpty()) {
            subTitle?.visibility = View.GONE
        } else {
            subTitle?.visibility = View.VISIBLE
            subTitle?.text =
                itemView.context.getString(R.string.user_login_management_device)
        }

    }
}
