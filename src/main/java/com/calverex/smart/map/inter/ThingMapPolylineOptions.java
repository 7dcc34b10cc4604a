package com.calverex.smart.map.inter;

import java.util.ArrayList;
import java.util.List;

/** The points of a polyline to draw. */
public class ThingMapPolylineOptions {
    public final List<ThingMapLocation> points = new ArrayList<>();
}
