/*
 * Engine-neutral map contract that MapPresenter gets from whichever engine service is in use. Each
 * engine service builds one bound to a context and handler. Overlays are added through option
 * objects and come back as IThingMap* handles, whose remove() takes them off the map again. The
 * on* methods carry the names of Activity lifecycle callbacks, which MapActivity passes to its
 * presenter.
 */
package com.calverex.smart.map.mvp.model;

import android.graphics.Point;
import android.os.Bundle;

import com.calverex.smart.android.mvp.model.IModel;
import com.calverex.smart.map.bean.LocationInfo;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.inter.IThingMapCircle;
import com.calverex.smart.map.inter.IThingMapMarker;
import com.calverex.smart.map.inter.IThingMapPolygon;
import com.calverex.smart.map.inter.IThingMapPolyline;
import com.calverex.smart.map.inter.IThingMovingMarker;
import com.calverex.smart.map.inter.MapInitConfig;
import com.calverex.smart.map.inter.ThingMapCircleOptions;
import com.calverex.smart.map.inter.ThingMapLocation;
import com.calverex.smart.map.inter.ThingMapMarkerOptions;
import com.calverex.smart.map.inter.ThingMapMovingMarkerOptions;
import com.calverex.smart.map.inter.ThingMapPolygonOptions;
import com.calverex.smart.map.inter.ThingMapPolylineOptions;
import com.calverex.smart.map.mvp.view.IInfoWindowView;

import java.util.List;

/**
 * A map engine as BaseMapPresenter drives it: its view (V), camera, markers and shapes, location
 * and lifecycle. It posts what happens on the map to the presenter's handler
 * (BaseMapPresenter.WHAT_MSG_*).
 */
public interface IMapModel<V> extends IModel {
    boolean initMap();

    boolean initMap(MapInitConfig config);

    V getMapView();

    boolean isForeign();

    /**
     * Returns a handle to the new marker. MapActivity keeps it and later sets its position instead
     * of adding a second marker.
     */
    IThingMapMarker addMarker(ThingMapMarkerOptions options);

    List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> options);

    /**
     * Looks a marker up by the id its handle reports through getId.
     */
    IThingMapMarker getMarker(String id);

    List<IThingMapMarker> markers();

    void clearMarkers();

    /**
     * The options give the radius in metres. The returned handle's setCenter and setRadius change
     * this same circle, which is how MapActivity moves and resizes its geofence.
     */
    IThingMapCircle drawCircle(ThingMapCircleOptions options);

    IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions options);

    IThingMapPolygon drawPolygon(ThingMapPolygonOptions options);

    IThingMapPolyline drawPolyline(ThingMapPolylineOptions options);

    /**
     * Converts a pixel point inside the map view into a position. MapActivity builds such a point
     * from a touch, taken relative to the map container's top-left corner.
     */
    ThingLatLonPoint fromScreenLocation(Point point);

    double computeDistanceBetween(ThingLatLonPoint from, ThingLatLonPoint to);

    boolean isLatLngVisibleInRegion(ThingMapLocation location);

    /**
     * animate chooses between an animated camera move and an immediate jump.
     */
    void moveCamera(ThingMapLocation location, boolean animate);

    void zoomTo(float zoom);

    void zoomTo(float zoom, boolean animate);

    void setMapType(int mapType);

    LocationInfo getCurrentPosition();

    LocationInfo locationInfo();

    void locateCurrentPosition();

    void manualPositioning();

    void positioning();

    void searchAddress(String address);

    void showPlaceAddress(ThingLatLonAddress address);

    void setGeoFences(LocationInfo locationInfo);

    void setInfoWindowView(IInfoWindowView view);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);
}
