/*
 * Describes one place search hit and lets it cross Android components as a Parcelable; the Parcel
 * constructor and writeToParcel must handle the same five fields in the same order.
 */
package com.calverex.smart.map.bean

import android.os.Parcel
import android.os.Parcelable

data class ThingSearchAddressResult(
    val poiID: String,
    val name: String,
    val address: String,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
):Parcelable {

    /**
     * A null string read back becomes an empty string, so the non-null fields always get a value.
     */
    constructor(parcelable: Parcel) : this(
        parcelable.readString() ?:"",
        parcelable.readString() ?:"",
        parcelable.readString() ?:"",
        parcelable.readDouble(),
        parcelable.readDouble()
    ){

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poiID)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }


    /**
     * The Android framework looks for a static CREATOR field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ThingSearchAddressResult> {
        override fun createFromParcel(parcel: Parcel): ThingSearchAddressResult {
            return ThingSearchAddressResult(parcel)
        }

        override fun newArray(size: Int): Array<ThingSearchAddressResult?> {
            return arrayOfNulls(size)
        }
    }
}
