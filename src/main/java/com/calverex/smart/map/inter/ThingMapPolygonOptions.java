package com.calverex.smart.map.inter;

import java.util.ArrayList;
import java.util.List;

/** The points of a polygon to draw. */
public class ThingMapPolygonOptions {
    public final List<ThingMapLocation> points = new ArrayList<>();
}
