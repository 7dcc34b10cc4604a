package com.calverex.smart.personal.account.security.plug.cell.ha

import com.calverex.smart.personal.core.bean.HomeAssistantBean

/** The Home Assistant authorisation row: its view and presenter. */
interface HomeAssistantContract {
    interface IView {
        fun updateHA(homeAssistantBean: HomeAssistantBean?)
    }

    interface IPresenter {
        fun requestHAList()

        fun onDestroy()
    }
}
