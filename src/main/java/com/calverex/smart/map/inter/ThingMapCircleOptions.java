package com.calverex.smart.map.inter;

/** A circle to draw: its centre and radius in metres. */
public class ThingMapCircleOptions {
    public ThingMapLocation center;
    public double radius;

    public ThingMapCircleOptions(ThingMapLocation center, double radius) {
        this.center = center;
        this.radius = radius;
    }
}
