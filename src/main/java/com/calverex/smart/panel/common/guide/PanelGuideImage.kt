/*
 * Carries one guide image between components as a Parcelable, so writeToParcel and CREATOR must
 * handle the three strings in the same order.
 */
package com.calverex.smart.panel.common.guide

import android.os.Parcel
import android.os.Parcelable

data class PanelGuideImage(
    /**
     * 图片url
     */
    val imageUrl : String,
    /**
     * 图片跳转url，无跳转为{@code null}
     */
    val clickUrl : String?,
    /**
     * 面板h5链接url，用于动态面板小图标打开，无跳转为{@code null}
     */
    val h5Url : String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(clickUrl)
        dest.writeString(h5Url)
    }

    companion object CREATOR : Parcelable.Creator<PanelGuideImage> {
        override fun createFromParcel(source: Parcel) =
            PanelGuideImage(source.readString()!!, source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<PanelGuideImage>(size)
    }
}
