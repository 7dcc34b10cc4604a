/*
 * Forwards cloud project listing and unbinding to a personal account core created once in init.
 * Each method hands its listener straight through, so results arrive only through those listeners,
 * never as return values. onDestroy passes the teardown on to the same core. The companion
 * constants are the tags the presenter puts on menu rows.
 */
package com.calverex.smart.personal.cloud.project.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.core.bean.CloudProjectBean

class CloudProjectModel(context: Context, safeHandler: SafeHandler?) : BaseModel(context, safeHandler), ICloudProjectModel {

    private val mPersonalAccountCore: IPersonalAccountCore

    companion object {
        /**
         * Only rows tagged cloudProject open the unbind dialog in the presenter; rows tagged empty
         * are spacer rows that clicks ignore.
         */
        const val MENU_TAG_TYPE_CLOUD_PROJECT = "cloudProject"
        const val MENU_TAG_TYPE_EMPTY = "empty"
    }

    init {
        mPersonalAccountCore = PersonalCore.newPersonalAccountCore()
    }

    override fun getCloudProjectList(listener: Business.ResultListener<List<CloudProjectBean>>?) {
        mPersonalAccountCore.requestCloudProjectList(listener)
    }

    override fun onDestroy() {
        mPersonalAccountCore.onDestroy()
    }

    override fun sendUnbind(cappid: String?, listener: Business.ResultListener<Boolean>?) {
        mPersonalAccountCore.unbindCloudProject(cappid, listener)
    }
}
