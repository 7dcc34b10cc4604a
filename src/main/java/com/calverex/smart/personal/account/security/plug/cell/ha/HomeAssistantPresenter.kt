/*
 * Fetches Home Assistant authorization info through a personal account core and hands the result
 * to the view through updateHA. The core is created together with the presenter and destroyed in
 * onDestroy. Each requestHAList call starts a new fetch, and both its success and failure
 * callbacks end in updateHA.
 */
package com.calverex.smart.personal.account.security.plug.cell.ha

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.core.bean.HomeAssistantBean

class HomeAssistantPresenter(val iView: HomeAssistantContract.IView) :
    HomeAssistantContract.IPresenter {

    private val mPersonalAccountCore: IPersonalAccountCore =
        PersonalCore.newPersonalAccountCore()

    override fun onDestroy() {
        mPersonalAccountCore.onDestroy()
    }

    override fun requestHAList() {
        mPersonalAccountCore.getHomeAssistantInfo(object :
            Business.ResultListener<HomeAssistantBean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: HomeAssistantBean?,
                apiName: String?
            ) {
                // Failure sends null, so the view drops any earlier result instead of keeping
                // stale data.
                iView.updateHA(null)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: HomeAssistantBean?,
                apiName: String?
            ) {
                // bizResult may itself be null, and the view treats that the same as a failure.
                iView.updateHA(bizResult)
            }


        })
    }
}
