/*
 * Parcelable record for one device privacy policy entry; every field is nullable, and @Keep keeps
 * it from shrinking.
 */
package com.calverex.smart.panel.common.policyAuthorize

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class DevicePrivatePolicyInfo(
    val title: String?,
    val agreementCode: String?,
    val explain: String?,
    val version: String?,
    val url: String?,
) : Parcelable
