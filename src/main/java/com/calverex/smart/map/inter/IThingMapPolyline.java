package com.calverex.smart.map.inter;

/** A polyline drawn on a map. */
public interface IThingMapPolyline extends IThingMapOverlay {
}
