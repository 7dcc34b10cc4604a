package com.calverex.smart.map.inter;

import com.calverex.smart.map.marker.IThingMapMarkerIcon;

/** A marker to add: where, its title and its icon (null: the engine's own). */
public class ThingMapMarkerOptions {
    public ThingMapLocation position;
    public String title;
    public IThingMapMarkerIcon icon;

    public ThingMapMarkerOptions(ThingMapLocation position, String title, IThingMapMarkerIcon icon) {
        this.position = position;
        this.title = title;
        this.icon = icon;
    }
}
