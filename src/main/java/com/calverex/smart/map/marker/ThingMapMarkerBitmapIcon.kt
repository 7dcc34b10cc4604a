/*
 * Wraps an optional Bitmap as a parcelable marker icon. writeToParcel stores it as a nested
 * Parcelable, and CREATOR rebuilds it through the Parcel constructor, which reads it back with
 * Bitmap's class loader.
 */
package com.calverex.smart.map.marker

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

class ThingMapMarkerBitmapIcon(val bitmap: Bitmap?) : IThingMapMarkerIcon {
    companion object CREATOR : Parcelable.Creator<ThingMapMarkerBitmapIcon> {
        override fun createFromParcel(parcel: Parcel): ThingMapMarkerBitmapIcon {
            return ThingMapMarkerBitmapIcon(parcel)
        }

        override fun newArray(size: Int): Array<ThingMapMarkerBitmapIcon?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads exactly what writeToParcel wrote, so both must change together. A null bitmap comes
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Bitmap::class.java.classLoader)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // If the parcel is null, nothing is written.
        parcel?.writeParcelable(bitmap, flags)
    }
}
