package com.calverex.listener;

/** Gets the next position found, once. */
public interface LocationImmediateListener {
    void getLocationResult(double lon, double lat);
}
