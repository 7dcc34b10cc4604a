package com.calverex.smart.map.inter;

/** Something drawn on a map: a marker or a shape, which can be taken off it. */
public interface IThingMapOverlay {
    void remove();
}
