/*
 * Presenter base that picks one map backend when constructed, forwards map calls and lifecycle
 * events from the screen to that IMapModel, and turns Handler messages back into IMapView
 * callbacks. Subclasses supply the concrete model for each backend through three abstract factory
 * methods. handleMessage caches the last camera position it receives. The zoom, camera and
 * geofence radius helpers read that cache, so they return defaults or do nothing until the first
 * camera-change message arrives. onCreate configures the model's map and then hands it the saved
 * state.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.R;
import com.calverex.smart.map.bean.LocationInfo;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.bean.ThingMapAddress;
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
import com.calverex.smart.map.mvp.model.MapModel;
import com.calverex.smart.map.mvp.view.IInfoWindowView;
import com.calverex.smart.map.mvp.view.IMapView;
import com.calverex.smart.map.utils.ThingMapUtils;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;

public abstract class BaseMapPresenter<V> extends BasePresenter {

    protected final Context mContext;
    /**
     * Assigned only in the constructor and non-null once it returns, because a plain MapModel is
     * used when no backend service yields a model.
     */
    private IMapModel<V> mapModel;
    private final IMapView mapView;
    /**
     * Message codes read from msg.what in handleMessage, each mapped to one IMapView callback; for
     * most of them msg.obj is a Result whose obj field holds the payload, while MOVE, READY and
     * FAIL carry none.
     */
    public static final int WHAT_MSG_MAP_ADDRESS = 0x01;
    public static final int WHAT_MSG_MAP_MOVE = 0x02;
    public static final int WHAT_MSG_MAP_READY = 0x03;
    public static final int WHAT_MSG_MAP_FAIL = 0x04;
    public static final int WHAT_MSG_GEOFENCE_RADIUS = 0x05;
    public static final int WHAT_MSG_GEOFENCE_SEARCH_ADDRESS = 0x06;
    public static final int WHAT_MSG_NEXT = 0x07;
    public static final int WHAT_MSG_SHOW_PLACES = 0x08;
    public static final int WHAT_MSG_MAP_LOCATE_FINISHED = 0x09;
    public static final int WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED = 0x0a;
    public static final int WHAT_MSG_MAP_MARKER_CLICKED = 0x0b;
    public static final int WHAT_MSG_MAP_CLICKED = 0x0c;
    public static final int WHAT_MSG_MAP_DETAILED_ADDRESS = 0x0d;
    public static final int WHAT_MSG_MAP_ADDRESS_OBJ = 0x0e;
    public static final int WHAT_MSG_MAP_MARKER_INFO_WINDOW_CLICKED = 0x0f;
    public static final int WHAT_MSG_MAP_LONG_CLICKED = 0x14;

    /**
     * Foreign accounts get the Huawei model when the pack config flag is set, otherwise the Google
     * model. Other accounts try AMap, which falls back to Google itself when no AMap service is
     * registered. A foreign Huawei account whose service is missing does not try Google. If every
     * path yields null, a plain MapModel is used and a toast reports the missing map key.
     */
    public BaseMapPresenter(Context context, @NonNull IMapView iMapView) {
        super(context);
        mContext = context;
        boolean isHuaWei = PackConfig.staticValueBoolean("is_huawei_pkg", false);
        L.d("hw_map", "BaseMapPresenter is_huawei:" + isHuaWei );

        if (ThingBaseSdk.isForeignAccount()) {
            if (isHuaWei) {
                L.d("hw_map", "getHuaWeiMapModel");
                mapModel = getHuaWeiMapModel();
            } else {
                mapModel = getGoogleMapModel();
            }
        } else {
            mapModel = getAMapModel();
        }
        if (mapModel == null) {
            mapModel = new MapModel<>();
            ToastUtil.shortToast(context, context.getString(R.string.location_map_key_null));
        }
        mapView = iMapView;
    }

    /**
     * A missing key only shows a toast; the AMap model is still built whenever the AMap service is
     * registered, and only an absent service sends control to the Google lookup, which may itself
     * return null.
     */
    private IMapModel<V> getAMapModel() {
        AbsAmapService absAmapService = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (absAmapService != null) {
            if (checkAmapKey()) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
            }
            return getAMapModel(absAmapService);
        } else {
            return getGoogleMapModel();
        }
    }

    /**
     * A null return from a subclass ends in the constructor's plain MapModel.
     */
    @Nullable
    public abstract IMapModel<V> getAMapModel(@NonNull AbsAmapService absAmapService);

    /**
     * Returns null when no Google service is registered, without trying any other backend.
     */
    private IMapModel<V> getGoogleMapModel() {
        AbsGoogleMapService absGoogleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if (absGoogleMapService != null) {
            return getGoogleMapModel(absGoogleMapService);
        }
        return null;
    }

    @Nullable
    public abstract IMapModel<V> getGoogleMapModel(@NonNull AbsGoogleMapService absAmapService);

    private IMapModel<V> getHuaWeiMapModel() {
        AbsHWmapService absHWMapService = (AbsHWmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsHWmapService.class.getName());
        L.d("hw_map", "getHuaWeiMapModel absHWMapService:" + absHWMapService);
        if (absHWMapService != null) {
            return getHuaWeiMapModel(absHWMapService);
        }
        return null;
    }

    @Nullable
    public abstract IMapModel<V> getHuaWeiMapModel(@NonNull AbsHWmapService absHWMapService);

    /**
     * On API 28 and later any enabled location mode counts as on, while older releases require the
     * GPS provider specifically; when location is off the model is not asked, and the view is told
     * to prompt instead.
     */
    public void manualPositioning() {
        final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps;
        if (Build.VERSION.SDK_INT >= 28) {
            gps = locationManager.isLocationEnabled();
        } else {
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        if (gps) {
            mapModel.manualPositioning();
        } else {
            mapView.noLocationGPS();
        }
    }

    public void positioning() {
        mapModel.positioning();
    }

    public void changeShowNoPermissionTip(boolean isShow) {
        mapView.showNoPermissionTip(isShow);
    }


    /**
     * Returns true when the key is absent: either the app has no meta-data bundle or the entry
     * named by the decoded constant is empty. A failed package lookup is only printed and yields
     * false.
     */
    public boolean checkAmapKey() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && (info.metaData == null || TextUtils.isEmpty(info.metaData.getString(ThingMapUtils.base64Decoded(ThingMapUtils.BASE_AMAP_KEY))))) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean checkHuaWeiKey(){
            return false;
    }

    public void searchAddress(String addressTitle) {
        mapModel.searchAddress(addressTitle);
    }

    public void showPlaceAddress(ThingLatLonAddress address) {
        mapModel.showPlaceAddress(address);
    }

    public void setInfoWindowView(IInfoWindowView iInfoWindowView) {
        mapModel.setInfoWindowView(iInfoWindowView);
    }

    public void setGeoFenceAddress(LocationInfo locationInfo) {
        mapModel.setGeoFences(locationInfo);
    }

    /**
     * Set only by WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED and null until the first such message.
     */
    private ThingMapLocation currentCameraPosition = null;

    /**
     * Projects the screen point to a map coordinate and measures its distance from the cached
     * camera centre, which the view receives as the circle radius. It returns silently when the
     * point, view, model or cached camera is missing, or when the model cannot project the point.
     */
    public void calculateGeofenceCircleRadiusMeters(Point point) {
        if (mapView == null || point == null || currentCameraPosition == null || mapModel == null) {
            return;
        }
        ThingLatLonPoint fromScreenPoint = mapModel.fromScreenLocation(point);
        if (fromScreenPoint == null) {
            return;
        }
        ThingLatLonPoint centerPoint = new ThingLatLonPoint(currentCameraPosition.latitude, currentCameraPosition.longitude);
        double radius = mapModel.computeDistanceBetween(centerPoint, fromScreenPoint);
        mapView.updateGeofenceCircleRadiusMeters(radius);
    }

    public void zoomTo(float zoom) {
        mapModel.zoomTo(zoom);
    }

    public void zoomTo(float zoom, boolean animate) {
        mapModel.zoomTo(zoom, animate);
    }

    public void moveCamera(@NonNull ThingMapLocation mapLocation, boolean animate) {
        mapModel.moveCamera(mapLocation, animate);
    }

    public LocationInfo getCurrentPosition() {
        return mapModel.getCurrentPosition();
    }

    /**
     * Always returns a new LocationInfo; before any camera-change message its coordinates keep
     * LocationInfo's defaults.
     */
    public LocationInfo getCurrentCameraPosition() {
        LocationInfo info = new LocationInfo();

        if (currentCameraPosition != null) {
            info.setLat(currentCameraPosition.latitude);
            info.setLng(currentCameraPosition.longitude);
        }
        return info;
    }

    /**
     * -1.0f is returned until a camera position has been cached.
     */
    public float getCurrentZoomLevel() {
        if (currentCameraPosition != null) {
            return currentCameraPosition.zoomLevel;
        } else {
            return -1.0f;
        }
    }

    public IThingMapMarker addMarker(ThingMapMarkerOptions markerOptions) {
        return mapModel.addMarker(markerOptions);
    }

    public List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> markerOptions) {
        return mapModel.addMarkers(markerOptions);
    }

    public List<IThingMapMarker> markers() {
        return mapModel.markers();
    }

    public void clearMarkers() {
        mapModel.clearMarkers();
    }

    public IThingMapCircle drawCircle(ThingMapCircleOptions circleOptions) {
        return mapModel.drawCircle(circleOptions);
    }

    public IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions thingMapMovingMarkerOptions) {
        return mapModel.drawMovingMarker(thingMapMovingMarkerOptions);
    }

    public IThingMapPolygon drawPolygon(ThingMapPolygonOptions thingMapPolygonOptions) {
        return mapModel.drawPolygon(thingMapPolygonOptions);
    }

    public IThingMapPolyline drawPolyline(ThingMapPolylineOptions thingMapPolylineOptions) {
        return mapModel.drawPolyline(thingMapPolylineOptions);
    }

    public boolean isLatLngVisibleInRegion(ThingMapLocation mapLocation) {
        return mapModel.isLatLngVisibleInRegion(mapLocation);
    }

    /**
     * The answer comes from the model's isForeign flag, so any backend reporting itself foreign
     * yields true.
     */
    public boolean isGoogleMap() {
        return mapModel != null && mapModel.isForeign();
    }

    public LocationInfo getLocationInfo() {
        return mapModel.locationInfo();
    }

    public void setMapType(int type) {
        mapModel.setMapType(type);
    }

    public void locateCurrentPosition() {
        mapModel.locateCurrentPosition();
    }

    public @Nullable
    V getMapView() {
        return mapModel.getMapView();
    }


    /**
     * Unknown codes are ignored here, and every message, handled or not, is then passed to the
     * base presenter, whose result is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MSG_MAP_ADDRESS:
            case WHAT_MSG_GEOFENCE_SEARCH_ADDRESS:
                Result result = (Result) msg.obj;
                String address = (String) result.obj;
                // A null address reaches the view as an empty string, so the view always gets
                // text.
                if (address == null) {
                    mapView.showAddress("");
                } else {
                    mapView.showAddress(address);
                }
                break;
            case WHAT_MSG_MAP_ADDRESS_OBJ:
                Result addressResult = (Result) msg.obj;
                mapView.showAddress((ThingMapAddress) addressResult.obj);
                break;
            case WHAT_MSG_MAP_DETAILED_ADDRESS:
                Result resultDetail = (Result) msg.obj;
                if (resultDetail.obj != null) {
                    mapView.showDetailedAddress((String) resultDetail.obj);
                } else {
                    mapView.showDetailedAddress("");
                }
                break;
            case WHAT_MSG_MAP_MOVE:
                mapView.mapMove();
                break;
            case WHAT_MSG_MAP_CLICKED:
                Result resultClick = (Result) msg.obj;
                mapView.onMapClick((ThingMapLocation) resultClick.obj);
                break;
            case WHAT_MSG_MAP_LONG_CLICKED:
                Result resultLongClick = (Result) msg.obj;
                mapView.onMapLongClick((ThingMapLocation) resultLongClick.obj);
                break;
            case WHAT_MSG_MAP_MARKER_CLICKED:
                Result resultMarkerClicked = (Result) msg.obj;
                mapView.onMarkerClick((IThingMapMarker) resultMarkerClicked.obj);
                break;
            case WHAT_MSG_MAP_MARKER_INFO_WINDOW_CLICKED:
                Result resultMarkerInfoWindowClicked = (Result) msg.obj;
                mapView.onMarkerInfoWindowClick((IThingMapMarker) resultMarkerInfoWindowClicked.obj);
                break;
            case WHAT_MSG_MAP_LOCATE_FINISHED:
                Result result1 = (Result) msg.obj;
                mapView.onMyLocationChanged((ThingMapLocation) result1.obj);
                break;
            case WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED:
                Result result2 = (Result) msg.obj;
                // Only a non-null Result updates the cache. The position is stored before the view
                // is notified, so a view callback that reads the zoom or camera getters already
                // sees the new position.
                if (result2 != null) {
                    currentCameraPosition = (ThingMapLocation) result2.obj;
                    mapView.onCameraChangeFinish((ThingMapLocation) result2.obj);
                }
                break;
            case WHAT_MSG_MAP_READY:
                mapView.mapViewReady();
                break;
            case WHAT_MSG_MAP_FAIL:
                mapView.mapViewFail();
                break;
            case WHAT_MSG_GEOFENCE_RADIUS:
                Result result3 = (Result) msg.obj;
                // The payload sits between two string resources: for a payload of 120 the text is
                // the radius label, ": ", then 120 followed directly by the meter label with no
                // space.
                mapView.showRadius(mContext.getResources().getString(R.string.thing_geofence_radius) + ": " + result3.obj + mContext.getResources().getString(R.string.thing_geofence_meter));
                break;
            case WHAT_MSG_NEXT:
                Result res = (Result) msg.obj;
                mapView.nextStatus((Boolean) res.obj);
                break;
            case WHAT_MSG_SHOW_PLACES:
                // The cast is unchecked, so the payload has to be a List of ThingLatLonAddress for
                // the view to read it correctly.
                List<ThingLatLonAddress> addressList = (List<ThingLatLonAddress>) ((Result) msg.obj).obj;
                mapView.showPlacesAddresses(addressList);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mapModel.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapModel.onSaveInstanceState(outState);
    }

    public void onResume() {
        mapModel.onResume();
    }

    public void onPause() {
        mapModel.onPause();
    }

    public void onLowMemory() {
        mapModel.onLowMemory();
    }

    /**
     * initMap applies the configuration before onCreate passes the saved state, so the map is
     * configured before it is created.
     */
    public void onCreate(Bundle savedInstanceState, MapInitConfig mapInitConfig) {
        mapModel.initMap(mapInitConfig);
        mapModel.onCreate(savedInstanceState);
    }
}
