package com.calverex.smart.login.skt.api.entity

/** The links of the privacy policy, the service agreement, the third-party SDK list and the children's privacy policy. */
open class AgreementEntity(
    var privacyUrl: String? = null,
    var serviceUrl: String? = null,
    var thirdSdkUrl: String? = null,
    var childPrivacyUrl: String? = null
)
