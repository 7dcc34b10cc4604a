/*
 * Adds the recommended goods entry to the shared menu list when the result grants access and has a
 * jump URL. An empty TAG_EMPTY entry at the same order is added before it. The list is then handed
 * to the source.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import android.text.TextUtils
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag

class RecommendGoodsCallback(private val menuBeanList: ArrayList<IMenuBean>, private val order: Float,private val source: BasePanelMoreSource): IThingResultCallback<RecommendGoodsBean> {
    override fun onSuccess(result: RecommendGoodsBean?) {
        if (result == null) {
            return
        }
        // access is a nullable Boolean compared with true, so null counts as no access. A null or
        // empty jumpUrl also skips both entries.
        if (result.access == true && !TextUtils.isEmpty(result.jumpUrl)) {
            // Added first, this untitled entry has no action id and uses the same order value as
            // the goods entry.
            menuBeanList.add(
                IMenuBean(
                    "",
                    "0",
                    "",
                    order,
                    PanelMoreConfigTag.TAG_EMPTY,
                    16
                )
            )
            // The whole result bean is attached to the entry, so it keeps the jump URL and the
            // other goods data.
            menuBeanList.add(
                IMenuBean(
                    source.mContext.getString(R.string.thing_device_detail_iot_card_tm),
                    "1",
                    R.id.action_recommend_goods.toString(),
                    order,
                    PanelMoreConfigTag.TAG_RECOMMEND_PRODUCTS,
                    result
                )
            )

            source.handleDataList(menuBeanList)
        }
    }

    /**
     * Errors add nothing to the list.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
    }

}
