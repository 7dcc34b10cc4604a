package com.calverex.smart.map.marker

import android.os.Parcelable

/** The icon of the map picker's marker, handed to the map page in its intent. */
interface IThingMapMarkerIcon : Parcelable
