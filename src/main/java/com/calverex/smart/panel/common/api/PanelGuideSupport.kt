package com.calverex.smart.panel.common.api

import androidx.lifecycle.LifecycleOwner

/** A panel screen that takes part in the policy consent, parental authorization and first-use guide checks. */
interface PanelGuideSupport : LifecycleOwner {
    fun provideDeviceId(): String?

    fun provideProductId(): String?

    fun onPanelGuideAvailable(deviceId: String, pid: String, guide: PanelCommonService.PanelGuider)

    fun onPanelPolicyAgreeAvailable(deviceId: String, pid: String, authorize: PanelCommonService.PanelPolicyAuthorize)

    fun onPanelChildCertificationAvailable(deviceId: String, pid: String, authorize: PanelCommonService.PanelPolicyAuthorize)
}
