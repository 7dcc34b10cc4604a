/*
 * Each new... call in SktLoginApiService builds a fresh object with its own Business, so the
 * caller owns it and its onDestroy touches only that object's Business. The declared returns are
 * nullable, so code written against this interface has to handle null even though that
 * implementation never returns it.
 */
package com.calverex.smart.login.skt.api.service

import com.calverex.smart.login.skt.api.IThingAgreementApi
import com.calverex.smart.login.skt.api.IThingAnonymousApi
import com.calverex.smart.login.skt.api.IThingAuthCodeApi
import com.calverex.smart.login.skt.api.IThingBindApi
import com.calverex.smart.login.skt.api.IThingCmccLoginApi
import com.calverex.smart.login.skt.api.IThingLoginApi
import com.calverex.smart.login.skt.api.IThingPasswordApi
import com.calverex.smart.login.skt.api.IThingQRCodeLoginApi
import com.calverex.smart.login.skt.api.IThingRegisterApi
import com.calverex.smart.login.skt.api.IThingUrlApi

/** Makes the login SDK's APIs, one object per caller. */
interface IThingLoginApiGroup {
    fun newLoginApi(): IThingLoginApi?

    fun newRegisterApi(): IThingRegisterApi?

    fun newAuthCodeApi(): IThingAuthCodeApi?

    fun newPasswordApi(): IThingPasswordApi?

    fun newBindApi(): IThingBindApi?

    fun newAnonymousApi(): IThingAnonymousApi?

    fun newQRCodeLoginApi(): IThingQRCodeLoginApi?

    fun newUrlApi(): IThingUrlApi?

    fun newAgreementApi(): IThingAgreementApi?

    fun newCmccApi(): IThingCmccLoginApi?
}
