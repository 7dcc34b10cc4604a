/*
 * Forwards each QR-code login step (reading code info, fetching a token, authorizing and logging
 * in) to a QR-code login API built from the login service that MicroContext finds by interface
 * name. That API object is looked up once, when the instance is built, and every call shares it.
 * When it is null, a request that has a callback hands that callback to
 * SdkHelpers.notifyApiUnavailable, and a request without one is dropped silently. onDestroy is
 * passed on to the same API object.
 */
package com.calverex.smart.login.core.impl

import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.core.api.IThingQRCodeLogin
import com.calverex.smart.login.skt.api.IThingQRCodeLoginApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.QRCodeAuthRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoResponseEntity
import com.calverex.smart.login.skt.api.entity.QRCodeLoginRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeTokenRequestEntity
import com.calverex.smart.login.skt.api.service.ISktLoginApiService

class ThingQRCodeLoginImpl : IThingQRCodeLogin {

    /**
     * Null when no ISktLoginApiService is registered at construction time; because it is a val, it
     * stays null for this instance even if the service is registered later.
     */
    private val qrCodeApi : IThingQRCodeLoginApi? = MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name)?.newQRCodeLoginApi()

    override fun getQRCodeInfo(
        request: QRCodeInfoRequestEntity,
        callback: ILoginSdkCallback<QRCodeInfoResponseEntity>?
    ) {
        qrCodeApi?.getQRCodeInfo(request, callback)?: callback?.let { SdkHelpers.notifyApiUnavailable(it) }
    }

    override fun getQRCodeToken(
        request: QRCodeTokenRequestEntity,
        callback: ILoginSdkCallback<String>?
    ) {
        qrCodeApi?.getQRCodeToken(request, callback)?: callback?.let { SdkHelpers.notifyApiUnavailable(it) }
    }

    override fun onDestroy() {
        qrCodeApi?.onDestroy()
    }

    override fun qrCodeAuth(
        request: QRCodeAuthRequestEntity,
        callback: ILoginSdkCallback<Any>?
    ) {
        qrCodeApi?.qrCodeAuth(request, callback)?: callback?.let { SdkHelpers.notifyApiUnavailable(it) }
    }

    override fun qrCodeLogin(
        request: QRCodeLoginRequestEntity,
        callback: ILoginSdkCallback<User>?
    ) {
        qrCodeApi?.qrCodeLogin(request, callback)?: callback?.let { SdkHelpers.notifyApiUnavailable(it) }
    }
}
