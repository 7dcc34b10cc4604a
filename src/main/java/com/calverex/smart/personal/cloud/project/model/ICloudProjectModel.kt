package com.calverex.smart.personal.cloud.project.model

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.CloudProjectBean

/** The cloud projects the account is bound to, and unbinding one. */
interface ICloudProjectModel {
    fun getCloudProjectList(listener: Business.ResultListener<List<CloudProjectBean>>?)

    fun sendUnbind(cappid: String?, listener: Business.ResultListener<Boolean>?)

    fun onDestroy()
}
