package com.calverex.smart.login.core.api

import com.calverex.smart.login.skt.api.IThingAgreementApi

/** The agreements shown at login: their links, kept from the last answer, and the app's settings. */
interface IThingAgreement : IThingAgreementApi {
    val isSupportAgreement: Boolean
    val privacyUrl: String?
    val privacyContent: String
    val serviceUrl: String?
    val childPrivacyUrl: String?
    val thirdSdkUrl: String?
    val isSupportThirdSdk: Boolean
    val isSupportChildPrivacy: Boolean
}
