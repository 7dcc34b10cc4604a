/*
 * Wraps one SpeechSkillAuthBusiness and forwards the platform-list request and onDestroy to it.
 */
package com.calverex.smart.speech.skill.auth.manager

import com.calverex.smart.android.network.Business
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean
import com.calverex.smart.speech.skill.auth.manager.business.SpeechSkillAuthBusiness

/** The voice platforms (assistants) the account authorised, as the cloud lists them. */
class SpeechSkillAuthManager {
    private val business = SpeechSkillAuthBusiness()

    /**
     * The listener is cast to the business's non-null element type. Generics are erased at
     * runtime, so the same listener object is passed on unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAuthManagePlatForms(listener: Business.ResultListener<ArrayList<AuthPlatFormsBean?>?>) =
        business.getAuthManagePlatForms(listener as Business.ResultListener<ArrayList<AuthPlatFormsBean>>)

    fun onDestroy() = business.onDestroy()
}
