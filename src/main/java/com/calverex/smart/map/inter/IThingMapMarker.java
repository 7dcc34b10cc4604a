package com.calverex.smart.map.inter;

/** A marker on a map. */
public interface IThingMapMarker extends IThingMapOverlay {
    String getId();

    ThingMapLocation getPosition();

    void setPosition(ThingMapLocation position);
}
