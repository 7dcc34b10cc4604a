/*
 * Only mapViewReady, mapViewFail, onCameraChangeFinish and showAddress(String) have to be
 * implemented. Every other callback defaults to doing nothing, so a page overrides just the events
 * it cares about.
 */
package com.calverex.smart.map.mvp.view;

import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingMapAddress;
import com.calverex.smart.map.inter.IThingMapMarker;
import com.calverex.smart.map.inter.ThingMapLocation;

import java.util.List;

/** A map page: what BaseMapPresenter hands on from the map engine. A page overrides what it shows. */
public interface IMapView {
    void mapViewReady();

    void mapViewFail();

    void onCameraChangeFinish(ThingMapLocation location);

    void showAddress(String address);

    default void showAddress(ThingMapAddress address) {
        // A null address becomes an empty string, so showAddress(String) never gets null from
        // here. MapActivity overrides this method to pick the simple or the detailed address.
        showAddress(address == null ? "" : address.getDetailedAddress());
    }

    default void showDetailedAddress(String address) {
    }

    default void noLocationGPS() {
    }

    default void showNoPermissionTip(boolean show) {
    }

    default void updateGeofenceCircleRadiusMeters(double radiusMeters) {
    }

    default void mapMove() {
    }

    default void onMapClick(ThingMapLocation location) {
    }

    default void onMapLongClick(ThingMapLocation location) {
    }

    default void onMarkerClick(IThingMapMarker marker) {
    }

    default void onMarkerInfoWindowClick(IThingMapMarker marker) {
    }

    default void onMyLocationChanged(ThingMapLocation location) {
    }

    default void showRadius(String radius) {
    }

    default void nextStatus(Boolean enabled) {
    }

    default void showPlacesAddresses(List<ThingLatLonAddress> addresses) {
    }
}
