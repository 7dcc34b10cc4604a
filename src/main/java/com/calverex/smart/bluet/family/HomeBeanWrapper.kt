/*
 * Presents a HomeBean as a device data source. The home id comes from the family service, not from
 * the bean.
 */
package com.calverex.smart.bluet.family

import com.calverex.smart.bluet.api.IDeviceDataSource
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean

class HomeBeanWrapper(  var homeBean: HomeBean?,  val service: AbsFamilyService) :
    IDeviceDataSource {


    /**
     * Each call builds a new list of owned then shared devices. It is empty when the bean or both
     * lists are null.
     */
    override fun getDeviceList(): List<DeviceBean> {
        val list: MutableList<DeviceBean> = ArrayList()
        homeBean?.deviceList?.run {
            list.addAll(this)
        }

        homeBean?.sharedDeviceList?.run {
            list.addAll(this)
        }
        return list
    }

    override fun getRelationId(): Long {
        return service.currentHomeId
    }
}
