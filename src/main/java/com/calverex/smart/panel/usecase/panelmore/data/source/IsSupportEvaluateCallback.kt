/*
 * Adds the device evaluation entry to the shared menu list when the server reports support, then
 * passes the list to the source.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag

class IsSupportEvaluateCallback(private val menuBeanList: ArrayList<IMenuBean>, private val source: BasePanelMoreSource, private val order: Float): IThingResultCallback<IsSupportEvaluateBean> {
    override fun onSuccess(result: IsSupportEvaluateBean?) {
        if (result == null) {
            return
        }
        // Only the value 1 counts as support. 0 or any other value leaves the list unchanged, and
        // the source is not called.
        if (result.isSupportEvaluate == 1) {
            menuBeanList.add(
                IMenuBean(
                    source.mContext.getString(R.string.thing_device_detail_evaluation_entry_title),
                    "1",
                    R.id.action_evaluate.toString(),
                    order,
                    PanelMoreConfigTag.TAG_DEVICE_EVALUATION
                )
            )

            source.handleDataList(menuBeanList)
        }
    }

    /**
     * A failed request adds nothing and reports nothing.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
    }

}
