/*
 * Implements IMapModel with fixed results and no state. Marker, shape, position and view getters
 * return null, list methods return a new empty ArrayList, boolean queries return false, and
 * distance is 0.0. The camera, zoom, search and lifecycle methods do nothing. The only non-null
 * object it builds is the new LocationInfo from locationInfo. V is the map view type that
 * getMapView would return, here always null, so callers must tolerate null markers, shapes and
 * positions and a failed initMap.
 */
package com.calverex.smart.map.mvp.model;

import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import java.util.ArrayList;
import java.util.List;

public class MapModel<V> implements IMapModel<V> {
    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public IThingMapMarker addMarker(ThingMapMarkerOptions thingMapMarkerOptions) {
        // Callers get null, not a marker handle, for any options passed in.
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> list) {
        // A fresh list on each call, so changing it has no effect on later calls. Its size is 0
        // whatever the input list holds.
        return new ArrayList();
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void clearMarkers() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public double computeDistanceBetween(@NonNull ThingLatLonPoint thingLatLonPoint, @NonNull ThingLatLonPoint thingLatLonPoint2) {
        // Returns 0.0 for any two points, so two points far apart measure the same as two
        // identical points.
        return 0.0d;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public IThingMapCircle drawCircle(ThingMapCircleOptions thingMapCircleOptions) {
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions thingMapMovingMarkerOptions) {
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public IThingMapPolygon drawPolygon(ThingMapPolygonOptions thingMapPolygonOptions) {
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public IThingMapPolyline drawPolyline(ThingMapPolylineOptions thingMapPolylineOptions) {
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    @Nullable
    public ThingLatLonPoint fromScreenLocation(@NonNull Point point) {
        // Null for every screen point, as the @Nullable annotation allows.
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public LocationInfo getCurrentPosition() {
        // Null here, while locationInfo returns a new non-null LocationInfo, so the two methods
        // cannot stand in for each other.
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public V getMapView() {
        // Yields null for every type argument V.
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public IThingMapMarker getMarker(String str) {
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public boolean initMap() {
        // Initialisation reports failure in both initMap overloads.
        return false;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public boolean isForeign() {
        return false;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public boolean isLatLngVisibleInRegion(ThingMapLocation thingMapLocation) {
        // No location counts as visible.
        return false;
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void locateCurrentPosition() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public LocationInfo locationInfo() {
        // Each call builds a new LocationInfo, so changes made to one returned object are not seen
        // by the next call.
        return new LocationInfo();
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void manualPositioning() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public List<IThingMapMarker> markers() {
        // Like addMarkers, this returns a new empty list on each call, so markers passed to
        // addMarker never appear here.
        return new ArrayList();
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void moveCamera(ThingMapLocation thingMapLocation, boolean animate) {
    }

    /**
     * The lifecycle callbacks from onCreate to onStop ignore their arguments and keep no state, so
     * their call order does not matter.
     */
    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void onCreate(Bundle bundle) {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void onDestroy() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void onDestroyView() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void onLowMemory() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void onPause() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void onResume() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void onStart() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void onStop() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void positioning() {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void searchAddress(String str) {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void setGeoFences(LocationInfo locationInfo) {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void setInfoWindowView(IInfoWindowView iInfoWindowView) {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void setMapType(int mapType) {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void showPlaceAddress(ThingLatLonAddress thingLatLonAddress) {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void zoomTo(float zoom) {
    }

    /**
     * Neither zoomTo overload changes anything, and the animate flag is ignored.
     */
    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public void zoomTo(float zoom, boolean animate) {
    }

    @Override // com.calverex.smart.map.mvp.model.IMapModel
    public boolean initMap(MapInitConfig mapInitConfig) {
        // Same false result as the no-argument initMap, whatever config is passed.
        return false;
    }
}
