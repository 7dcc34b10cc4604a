package com.calverex.smart.map.inter;

/** How a map starts: the camera's first position (null: the engine's own) and whether it shows the phone's location. */
public class MapInitConfig {
    public ThingMapLocation initLocation;
    public boolean myLocationEnabled;

    public MapInitConfig(ThingMapLocation initLocation, boolean myLocationEnabled) {
        this.initLocation = initLocation;
        this.myLocationEnabled = myLocationEnabled;
    }
}
