/*
 * Fills one product card from a MallDetailDataBean when the adapter binds it. update sends the
 * picture, stock label, title and prices to the card's describer and hides each part whose text is
 * empty.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.theme.R
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean

class ShopMallDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun update(data: MallDetailDataBean) {
        (itemView as IThingMallDetailView?)?.let {
            // Set before the image URL so the card shows the theme colour while the picture loads.
            it.describer?.setPlaceHolderResId(R.color.thing_theme_color_b3_n7)
            it.describer?.setImageUrl(data.mainPic)
            it.describer?.setStockLabelText(data.outOfStockCopyWriting)
            // TextUtils.isEmpty treats null and "" alike, so a missing label or title is hidden
            // rather than left as a blank line.
            it.describer?.setStockLabelVisible(if (TextUtils.isEmpty(data.outOfStockCopyWriting)) {
                View.GONE
            } else {
                View.VISIBLE
            })
            it.describer?.setTitleText(data.commodityName)
            it.describer?.setTitleVisible(if (TextUtils.isEmpty(data.commodityName)) {
                View.GONE
            } else {
                View.VISIBLE
            })
            it.describer?.setOldPriceText(data.originPrice)
            it.describer?.setPriceText(data.salePrice)
            // Both prices follow salePrice alone: when there is a sale price the old price is
            // shown too, whatever originPrice holds.
            if (TextUtils.isEmpty(data.salePrice)) {
                it.describer?.setPriceVisible(View.GONE)
                it.describer?.setOldPriceVisible(View.GONE)
            } else {
                it.describer?.setPriceVisible(View.VISIBLE)
                it.describer?.setOldPriceVisible(View.VISIBLE)
            }
        }
    }
}
