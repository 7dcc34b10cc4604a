package com.calverex.smart.map.inter;

/** A circle on a map, e.g. a geofence. */
public interface IThingMapCircle extends IThingMapOverlay {
    ThingMapLocation getCenter();

    void setCenter(ThingMapLocation center);

    double getRadius();

    void setRadius(double radiusMeters);
}
