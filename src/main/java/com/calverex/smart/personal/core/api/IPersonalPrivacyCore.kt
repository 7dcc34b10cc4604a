/*
 * Declares the privacy requests: reading the privacy settings, and exporting the user's
 * information to an email address after a code step. Results arrive through nullable listeners.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.PrivacyBean

/** Privacy settings and the export of the user's information. */
interface IPersonalPrivacyCore {
    fun getPrivacyData(listener: Business.ResultListener<PrivacyBean>?)
    fun exportInformation(email: String?, listener: Business.ResultListener<Boolean>?)
    fun isExportInfo(listener: Business.ResultListener<Boolean>?)
    /**
     * Besides the listener, this method takes a dismiss function, which the caller supplies.
     */
    fun getInformationExportEmailCode(email: String?, listener: Business.ResultListener<Boolean>?, dismiss: () -> Unit)
    fun onDestroy()
}
