package com.calverex.smart.personal.account.info.plug.cell.avatar

import android.content.Context
import android.content.Intent

/** The avatar row of the personal info page: its view and presenter. */
interface PersonalInfoAvatarContract {
    interface IView {
        fun updateCell()
    }

    interface IPresenter {
        fun updateAvatarFromPic()

        fun goPersonalIconChooseActivity(context: Context)

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

        fun onDestroy()
    }
}
