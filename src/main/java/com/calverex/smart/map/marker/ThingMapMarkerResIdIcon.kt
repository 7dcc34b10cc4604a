/*
 * Carries a drawable resource id as a parcelable marker icon. The id is written as a single Int,
 * and CREATOR rebuilds the icon through the Parcel constructor, which reads that Int back.
 */
package com.calverex.smart.map.marker

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

class ThingMapMarkerResIdIcon(@DrawableRes val resId: Int) : IThingMapMarkerIcon {
    companion object CREATOR : Parcelable.Creator<ThingMapMarkerResIdIcon> {
        override fun createFromParcel(parcel: Parcel): ThingMapMarkerResIdIcon {
            return ThingMapMarkerResIdIcon(parcel)
        }

        override fun newArray(size: Int): Array<ThingMapMarkerResIdIcon?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Must mirror writeToParcel: one Int, read in the same position.
     */
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // If the parcel is null, nothing is written.
        parcel?.writeInt(resId)
    }
}
