/*
 * Describes one authorized platform. fastjson maps it from JSON, and Android passes it between
 * components as a Parcelable. The secondary constructor and writeToParcel must handle the six
 * fields in the same order.
 */
package com.calverex.smart.social.auth.manager.api

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class AuthorityBean(
    @JSONField(name = "time")
    val time: Number?=0,
    @JSONField(name = "icon")
    val icon: String? = "",
    @JSONField(name = "clientType")
    val clientType: String? = "",
    @JSONField(name = "status")
    val status: Int? = 0,
    @JSONField(name = "platformName")
    val platformName: String? = "",
    @JSONField(name = "widgetUrl")
    val widgetUrl: String?=""
) : Parcelable {
    /**
     * Reads must follow the writeToParcel order. readValue returns null where writeValue stored
     * null, and the safe casts give null on a type mismatch.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Number::class.java.classLoader) as? Number,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag, so a Long time comes back as a Long.
        parcel.writeValue(time)
        parcel.writeString(icon)
        parcel.writeString(clientType)
        parcel.writeValue(status)
        parcel.writeString(platformName)
        parcel.writeString(widgetUrl)
    }

    /**
     * No file descriptors are written, so the mask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AuthorityBean> {
        override fun createFromParcel(parcel: Parcel): AuthorityBean {
            return AuthorityBean(parcel)
        }

        override fun newArray(size: Int): Array<AuthorityBean?> {
            return arrayOfNulls(size)
        }
    }
}
