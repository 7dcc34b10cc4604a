package com.calverex.smart.map.inter;

import java.util.ArrayList;
import java.util.List;

/** The path a moving marker follows. */
public class ThingMapMovingMarkerOptions {
    public final List<ThingMapLocation> points = new ArrayList<>();
}
