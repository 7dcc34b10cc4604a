package com.calverex.smart.map.inter;

/** A polygon drawn on a map. */
public interface IThingMapPolygon extends IThingMapOverlay {
}
