package com.calverex.smart.map.mvp.view;

import android.view.View;

import com.calverex.smart.map.inter.IThingMapMarker;

/** Makes the window a marker shows when tapped. */
public interface IInfoWindowView {
    View getInfoWindow(IThingMapMarker marker);
}
