/*
 * Listens for the product instruction request. When the returned instruction is visible and has a
 * URL, it adds a menu entry carrying that URL, then passes the list to the source.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.device.detail.bean.InstructionBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag

class ProductInstructionListener(private val menuBeanList: ArrayList<IMenuBean>, private val source: BasePanelMoreSource, private val order: Float): Business.ResultListener<InstructionBean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: InstructionBean?, apiName: String?) {
        // Failures only log the error code and message; no entry is added and the source is not
        // called.
        L.d(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: InstructionBean?, apiName: String?) {
        val instructionBean = bizResult
        // All conditions must hold. A null bean, a hidden instruction, or a null or empty URL each
        // leave the list unchanged.
        if (instructionBean != null && instructionBean.isVisible && instructionBean.url != null && instructionBean.url!!.isNotEmpty()) {
            // The URL is stored on the entry alongside the action_goto_web id.
            menuBeanList.add(
                IMenuBean(
                    source.mContext.getString(R.string.thing_device_detail_product_instruction),
                    "1",
                    R.id.action_goto_web.toString(),
                    order,
                    PanelMoreConfigTag.TAG_PRODUCT_INSTRUCTION,
                    instructionBean.url!!
                )
            )

            source.handleDataList(menuBeanList)
        }
    }
}
