package com.calverex.smart.panel.common.api

import com.calverex.smart.api.service.MicroService

/**
 * Pre download service
 */
abstract class PreDownloadService : MicroService() {

    /**
     * Values for panelType. The parameter's own default of 3 is neither of these.
     */
    companion object {
        //panel type rn
        const val RN = 1

        //panel type miniapp
        const val MINI_APP = 2
    }


    /**
     *
     * @param deviceOrGroups 设备或者群组列表
     * @param panelType 面板类型 RN MINI_APP
     */
    abstract fun preDownloadDevicePanels(
        deviceOrGroups: List<Any>, panelType: Int = 3
    )

}
