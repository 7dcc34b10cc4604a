package com.calverex.smart.personal.account.security.plug

import com.calverex.smart.android.user.bean.MultiTerminalBean
import com.calverex.smart.android.user.bean.UserLoginMultiterminalVO

/** The page that logs other terminals out of the account. */
interface MultiTerminalLogoutContract {
    interface IPresenter {
        /** The code that lets terminals be logged out, from the verification the page was opened with. */
        suspend fun getLogoutDeviceVerifyToken(): MultiTerminalBean?

        /** The account's mobile (true) or e-mail (false). */
        fun getUserAccount(mobileType: Boolean): String?

        suspend fun getUserLoginMultiTerminal(): UserLoginMultiterminalVO?

        fun onDestroy()
    }
}
