/*
 * Stand-in (see GoogleMapService): the Google engine's map. A plain view stands for the map; the
 * camera, markers and circles are state; what happens is posted to the presenter's handler as
 * BaseMapPresenter's WHAT_MSG_* messages, as the engine would.
 */
package com.calverex.smart.googlemap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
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
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.presenter.BaseMapPresenter;
import com.calverex.smart.map.mvp.view.IInfoWindowView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the map as state that the presenter reads back through its handler. initMap must run
 * first, since it builds the view that getMapView returns and that the screen projection measures.
 * The camera stays null until the first moveCamera, which comes from onCreate's initial location,
 * a locate or a shown place, and until then taps post nothing and zoomTo does nothing. Every
 * camera move posts the new camera and then an address: the Geocoder's first line, or else the
 * coordinates to six places. Screen points project linearly around the centre: at zoom 15 on the
 * equator one pixel is about 4.78 m, so a tap 100 px right of centre lands about 478 m east. A
 * zoom of 0 or less keeps the current zoom, or 15 when there is no camera. Markers get the ids
 * marker0, marker1 and so on in the order they are added, and a marker's remove drops it from this
 * map's list.
 */
class GoogleMapModel extends BaseModel implements IMapModel<View> {
    private static final float DEFAULT_ZOOM = 15f;
    private final Map<String, Marker> markers = new LinkedHashMap<>();
    private FrameLayout mapView;
    private MapInitConfig config;
    private ThingMapLocation camera;
    private int nextMarkerId;

    GoogleMapModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public boolean initMap() {
        return initMap(null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean initMap(MapInitConfig config) {
        this.config = config;
        mapView = new FrameLayout(mContext);
        mapView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ThingLatLonPoint p = fromScreenLocation(new Point((int) event.getX(), (int) event.getY()));
                if (p != null) {
                    resultSuccess(BaseMapPresenter.WHAT_MSG_MAP_CLICKED, new ThingMapLocation(p.latitude, p.longitude, camera.zoomLevel));
                }
            }
            return true;
        });
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        resultSuccess(BaseMapPresenter.WHAT_MSG_MAP_READY, null);
        if (config != null && config.initLocation != null) {
            moveCamera(config.initLocation, false);
        }
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    @Override
    public boolean isForeign() {
        return true;
    }

    @Override
    public void moveCamera(ThingMapLocation location, boolean animate) {
        float zoom = location.zoomLevel > 0 ? location.zoomLevel : camera != null ? camera.zoomLevel : DEFAULT_ZOOM;
        camera = new ThingMapLocation(location.latitude, location.longitude, zoom);
        resultSuccess(BaseMapPresenter.WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED, camera);
        resultSuccess(BaseMapPresenter.WHAT_MSG_MAP_ADDRESS, addressOf(camera.latitude, camera.longitude));
    }

    private String addressOf(double lat, double lng) {
        try {
            List<Address> found = new Geocoder(mContext).getFromLocation(lat, lng, 1);
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                return found.get(0).getAddressLine(0);
            }
        } catch (IOException ignored) {
            // no geocoder service: the coordinates stand for the address
        }
        return String.format(Locale.US, "%.6f, %.6f", lat, lng);
    }

    @Override
    public void zoomTo(float zoom) {
        zoomTo(zoom, false);
    }

    @Override
    public void zoomTo(float zoom, boolean animate) {
        if (camera != null) {
            moveCamera(new ThingMapLocation(camera.latitude, camera.longitude, zoom), animate);
        }
    }

    /** Web Mercator around the camera, which sits at the view's centre. */
    private double metersPerPixel() {
        return 156543.03392 * Math.cos(Math.toRadians(camera.latitude)) / Math.pow(2, camera.zoomLevel);
    }

    @Override
    public ThingLatLonPoint fromScreenLocation(Point point) {
        if (camera == null) {
            return null;
        }
        double mpp = metersPerPixel();
        double dx = (point.x - mapView.getWidth() / 2.0) * mpp;
        double dy = (point.y - mapView.getHeight() / 2.0) * mpp;
        double lat = camera.latitude - dy / 111320.0;
        double lng = camera.longitude + dx / (111320.0 * Math.cos(Math.toRadians(camera.latitude)));
        return new ThingLatLonPoint(lat, lng);
    }

    @Override
    public double computeDistanceBetween(ThingLatLonPoint from, ThingLatLonPoint to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }

    @Override
    public boolean isLatLngVisibleInRegion(ThingMapLocation location) {
        ThingLatLonPoint topLeft = fromScreenLocation(new Point(0, 0));
        ThingLatLonPoint bottomRight = fromScreenLocation(new Point(mapView.getWidth(), mapView.getHeight()));
        return topLeft != null && location.latitude <= topLeft.latitude && location.latitude >= bottomRight.latitude
                && location.longitude >= topLeft.longitude && location.longitude <= bottomRight.longitude;
    }

    @Override
    public IThingMapMarker addMarker(ThingMapMarkerOptions options) {
        Marker marker = new Marker("marker" + nextMarkerId++, options.position);
        markers.put(marker.getId(), marker);
        return marker;
    }

    @Override
    public List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> options) {
        List<IThingMapMarker> added = new ArrayList<>();
        for (ThingMapMarkerOptions o : options) {
            added.add(addMarker(o));
        }
        return added;
    }

    @Override
    public IThingMapMarker getMarker(String id) {
        return markers.get(id);
    }

    @Override
    public List<IThingMapMarker> markers() {
        return new ArrayList<>(markers.values());
    }

    @Override
    public void clearMarkers() {
        markers.clear();
    }

    @Override
    public IThingMapCircle drawCircle(ThingMapCircleOptions options) {
        return new Circle(options.center, options.radius);
    }

    @Override
    public IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions options) {
        return () -> { };
    }

    @Override
    public IThingMapPolygon drawPolygon(ThingMapPolygonOptions options) {
        return () -> { };
    }

    @Override
    public IThingMapPolyline drawPolyline(ThingMapPolylineOptions options) {
        return () -> { };
    }

    @Override
    public void setMapType(int mapType) {
    }

    /** The phone's last known position, from the platform's location service. */
    @SuppressLint("MissingPermission")
    private Location lastKnown() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    @Override
    public LocationInfo getCurrentPosition() {
        Location location = lastKnown();
        if (location == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.setLat(location.getLatitude());
        info.setLng(location.getLongitude());
        return info;
    }

    @Override
    public LocationInfo locationInfo() {
        LocationInfo info = new LocationInfo();
        if (camera != null) {
            info.setLat(camera.latitude);
            info.setLng(camera.longitude);
        }
        return info;
    }

    @Override
    public void locateCurrentPosition() {
        Location location = lastKnown();
        if (location != null) {
            ThingMapLocation mine = new ThingMapLocation(location.getLatitude(), location.getLongitude(), 0);
            resultSuccess(BaseMapPresenter.WHAT_MSG_MAP_LOCATE_FINISHED, mine);
            moveCamera(mine, true);
        }
    }

    @Override
    public void manualPositioning() {
        locateCurrentPosition();
    }

    @Override
    public void positioning() {
        locateCurrentPosition();
    }

    @Override
    public void searchAddress(String address) {
    }

    @Override
    public void showPlaceAddress(ThingLatLonAddress address) {
        moveCamera(new ThingMapLocation(address.latitude, address.longitude, 0), true);
    }

    @Override
    public void setGeoFences(LocationInfo locationInfo) {
    }

    @Override
    public void setInfoWindowView(IInfoWindowView view) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        markers.clear();
    }

    private final class Marker implements IThingMapMarker {
        private final String id;
        private ThingMapLocation position;

        Marker(String id, ThingMapLocation position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public ThingMapLocation getPosition() {
            return position;
        }

        @Override
        public void setPosition(ThingMapLocation position) {
            this.position = position;
        }

        @Override
        public void remove() {
            markers.remove(id);
        }
    }

    private static final class Circle implements IThingMapCircle {
        private ThingMapLocation center;
        private double radius;

        Circle(ThingMapLocation center, double radius) {
            this.center = center;
            this.radius = radius;
        }

        @Override
        public ThingMapLocation getCenter() {
            return center;
        }

        @Override
        public void setCenter(ThingMapLocation center) {
            this.center = center;
        }

        @Override
        public double getRadius() {
            return radius;
        }

        @Override
        public void setRadius(double radiusMeters) {
            radius = radiusMeters;
        }

        @Override
        public void remove() {
        }
    }
}
