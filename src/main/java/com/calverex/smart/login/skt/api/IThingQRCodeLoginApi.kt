/*
 * Each call answers through ILoginSdkCallback; the showing terminal calls getQRCodeToken first and
 * qrCodeLogin last, and in between the phone passes the scanned token to getQRCodeInfo and then
 * qrCodeAuth.
 */
package com.calverex.smart.login.skt.api

import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.QRCodeAuthRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoResponseEntity
import com.calverex.smart.login.skt.api.entity.QRCodeLoginRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeTokenRequestEntity

/** QR code login: one terminal shows a token, a logged-in phone scans and allows it, the terminal logs in. */
interface IThingQRCodeLoginApi : IThingClearable {
    fun getQRCodeInfo(request: QRCodeInfoRequestEntity, callback: ILoginSdkCallback<QRCodeInfoResponseEntity>?)

    fun getQRCodeToken(request: QRCodeTokenRequestEntity, callback: ILoginSdkCallback<String>?)

    fun qrCodeAuth(request: QRCodeAuthRequestEntity, callback: ILoginSdkCallback<Any>?)

    /**
     * In SktLoginApiService the returned User is saved as the SDK's logged-in user before the
     * callback hears success.
     */
    fun qrCodeLogin(request: QRCodeLoginRequestEntity, callback: ILoginSdkCallback<User>?)
}
