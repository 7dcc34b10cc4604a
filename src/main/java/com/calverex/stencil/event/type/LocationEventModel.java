package com.calverex.stencil.event.type;

import com.calverex.stencil.bean.location.LocationBean;

/** Posted on the app's event bus when a new position is found. */
public class LocationEventModel {
    private final LocationBean locationBean;

    public LocationEventModel(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public LocationBean getLocationBean() {
        return locationBean;
    }
}
