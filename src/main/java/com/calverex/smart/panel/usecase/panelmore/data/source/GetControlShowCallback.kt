/*
 * Handles the answer to whether the remote-control display entry applies to a device and, if it
 * does, adds that entry to the shared menu list. The entry's subtitle shows whether infrared
 * sub-device display is on for the home and device. The whole list is then passed back to the
 * source for handling.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import kotlin.jvm.internal.Ref

class GetControlShowCallback(private val homeId: Ref.LongRef, private val source: BasePanelMoreSource, private val menuBeanList: ArrayList<IMenuBean>, private val order: Float): IThingResultCallback<Boolean> {
    override fun onSuccess(result: Boolean?) {
        // Null and false both end here without touching the list or calling back into the source.
        if (result == null) {
            return
        }
        if (result) {
            // A missing AbsDeviceService also skips the entry without any report.
            val deviceService = MicroContext.findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)
            if (deviceService != null) {
                // homeId is a Ref, so the value read is whatever the caller has stored in it by
                // the time this callback fires, not the value at construction.
                val isOpened = deviceService.infraredSubDevShownManager.getInfraredSubDevDisplaySettings(homeId.element,source.mDevId)
                val openStr = if (isOpened) {
                    source.mContext.getString(R.string.thing_device_detail_open)
                } else {
                    source.mContext.getString(R.string.thing_device_detail_close)
                }

                menuBeanList.add(
                    IMenuBean(source.mContext.getString(R.string.thing_device_detail_display_remote_control),
                        openStr,
                        "1",
                        R.id.action_show_control.toString(),
                        order,
                        PanelMoreConfigTag.TAG_SHOW_CONTROL,
                        false
                    )
                )
                source.handleDataList(menuBeanList)
            }
        }
    }

    /**
     * Errors are ignored, so the menu simply lacks this entry.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
    }

}
