package com.calverex.listener;

import com.calverex.stencil.bean.location.LocationBean;

/** Gets the positions a location provider finds. */
public interface ILocationManager {
    void onLocation(LocationBean locationBean);
}
