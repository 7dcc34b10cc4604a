/*
 * Keeps one process-wide location service that picks a location backend once and then runs
 * location requests on a handler thread, with a timeout and one retry. A request starts from
 * updateLocation or getLocationImmediate, which are guarded by mIsUpdating. startLocation posts
 * START_INIT and arms a 15 second START_LOCATION timeout. The backend reports back through
 * onLocation, which cancels the timeout, pushes the coordinates to the SDK and event bus, and may
 * ask LocationBusiness for the country. A successful country lookup stores the result and
 * broadcasts success, while running out of retries broadcasts failure. A cached location is loaded
 * in the background at construction and applied only if no fresh fix has arrived first.
 */
package com.calverex.smart.location.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.event.type.LocationEventModel;
import com.calverex.stencil.location.AmapLocationService;
import com.calverex.stencil.location.GoogleLocationService;
import com.calverex.stencil.location.HWLocationService;
import com.calverex.stencil.location.SystemLocationService;
import com.calverex.stencil.location.business.LocationBusiness;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThingLocationManager implements ILocationManager {

    private static final String TAG = "ThingLocationManager";

    /**
     * Set by getLocationManager and passed to the country lookup in onLocation.
     */
    private String locationProvider;

    public static final String BROADCAST_ACTION_LOCATION = "thing.intent.action.LOCATION";

    public static final float MIN_DISTANCE = 50;

    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    public static final long MIN_TIME = 2 * 60 * 60 * 1000;

    /**
     * True while a request is in flight. The compareAndSet in updateLocation lets only one request
     * start at a time, and onLocation or drainCallbacks clear it.
     */
    private AtomicBoolean mIsUpdating = new AtomicBoolean();

    /**
     * Cleared by onLocation so that a cache load finishing after a real fix does not overwrite the
     * SDK coordinates with stale values.
     */
    private volatile boolean shouldSetLatLongFromCache = true;

    private static volatile ThingLocationManager mLocationManager;

    private LocationStorage mLocationStorage;

    private Context mContext;

    private LocationBean mLocationInfo;

    private LocationBusiness mLocationBusiness;

    /**
     * Counts attempts in the current request. Reset to 0 on a fix or after the final timeout.
     */
    private int retry = 0;

    /**
     * Doubles as the timeout message and as the failure code passed to drainCallbacks.
     */
    private static final int START_LOCATION = 1;

    private static final int START_INIT = 2;

    private static final int STOP_LOCATION = 3;
    @Nullable
    private ILocation mLocation;

    /**
     * Held weakly so that a pending one-shot request does not keep the caller alive. It is cleared
     * after the first fix.
     */
    private WeakReference<LocationImmediateListener> locationImmediateListener;

    /**
     * Every backend start and stop runs on the global looper thread, so these calls are serialized
     * in the order they were posted.
     */
    private Handler mHandler = new Handler(ThreadEnv.getGlobalThreadLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Timeout fired. Trace: the first attempt sets retry to 1, so 1 < 2 retries and
                // sets it to 2. The next timeout fails the check, resets retry and broadcasts
                // failure. That gives two attempts in total.
                case START_LOCATION:
                    L.d(TAG, "ThingLocationManager >> time out!");
                    stopLocate();
                    if (retry < 2) {
                        startLocation();
                    } else {
                        retry = 0;
                        drainCallbacks(START_LOCATION);
                    }
                    break;
                case STOP_LOCATION:
                    if (mLocation != null) {
                        mLocation.stop();
                    }
                    break;
                case START_INIT:
                    if (mLocation != null) {
                        mLocation.start();
                    }
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * 启动定位
     */
    private  void start() {
        mHandler.sendEmptyMessage(START_INIT);
    }


    /**
     * Does nothing while a request is already running. The stop is posted before the start, so the
     * backend is restarted cleanly on the handler thread.
     */
    public synchronized void updateLocation() {
        if (mIsUpdating.compareAndSet(false, true)) {
            stopLocate();
            startLocation();
        }
    }

    /**
     * mContext must be assigned before getLocationManager runs, because the backend lookups and
     * availability checks use it.
     */
    private ThingLocationManager(Context context) {
        this.mContext = context.getApplicationContext();
        this.mLocationInfo = new LocationBean();
        this.mLocationStorage = LocationStorage.getInstance(mContext);
        this.mLocation = getLocationManager();
        this.mLocationBusiness = new LocationBusiness();

        this.init();
    }

    /**
     * Posting the start and then arming the timer means each attempt gets its own 15 second
     * window. setTimerKiller removes any earlier timeout first.
     */
    private void startLocation() {
        start();
        setTimerKiller(15);
        this.retry = retry + 1;
    }

    private void stopLocate() {
        mHandler.sendEmptyMessage(STOP_LOCATION);
    }

    private synchronized void disableLocation() {
        mIsUpdating.set(false);
    }

    /**
     * Clears the in-flight flag and broadcasts the outcome. The "result" extra is false for
     * START_LOCATION (timeout exhaustion) and true for any other code, such as the 0 sent after a
     * successful country lookup.
     */
    private void drainCallbacks(int code) {
        disableLocation();
        Intent intent = new Intent(BROADCAST_ACTION_LOCATION);
        intent.putExtra("result", code != START_LOCATION);
        mContext.sendBroadcast(intent);
    }


    private synchronized void cancelTimerKiller() {
        mHandler.removeMessages(START_LOCATION);
        L.d(TAG, "cancelTimerKiller");
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used, and
     * only its application context is kept.
     */
    public static ThingLocationManager getInstance(Context context) {
        if (mLocationManager == null) {
            synchronized (ThingLocationManager.class) {
                if (mLocationManager == null) {
                    mLocationManager = new ThingLocationManager(context);
                }
            }
        }
        return mLocationManager;
    }

    /**
     * Chooses one backend, which is fixed for the life of the singleton. For non-foreign accounts
     * the order is Amap, then Google if Play services report SUCCESS, then the system service. For
     * a Huawei package it is HMS if available, then Amap, then system. Otherwise it is Google if
     * available, then Amap, then system. It can return null when no service is registered.
     */
    @Nullable
    private ILocation getLocationManager() {
        if (!ThingBaseSdk.isForeignAccount()) {
            locationProvider = "amap";
            L.d(TAG, locationProvider);
            ILocation location = getAmapLocationService();
            if (location != null) {
                return getAmapLocationService();
            }
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext,
                    GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            if (status != ConnectionResult.SUCCESS) {
                L.d(TAG, "google map unused, status:" + status);
                return getSystemLocationService();
            } else {
                if (getGoogleLocationService() != null) {
                    return getGoogleLocationService();
                } else {
                    return getSystemLocationService();
                }
            }
        } else {
            // 海外包
            boolean isHwPkg = PackConfig.staticValueBoolean("is_huawei_pkg", false);
            L.d(TAG, "====LocationManager===getManger==：" + "isHwPkg：" + isHwPkg);
            //判断包类型
            if (isHwPkg) {
                locationProvider = "google";
                // 如果是华为包，优先加载HMS。其次高德定位，最后调用系统定位。
                L.d(TAG, locationProvider);
                int status = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(mContext);
                if (status != ConnectionResult.SUCCESS) {
                    L.d(TAG, "huawei map unused, status:" + status);
                    //判断是否加载高德
                    if (getAmapLocationService() != null) {
                        return getAmapLocationService();
                    } else {
                        return getSystemLocationService();
                    }
                } else {
                    if (getHuaweiLocationService() != null) {
                        return getHuaweiLocationService();
                    } else if (getAmapLocationService() != null) {
                        return getAmapLocationService();
                    } else {
                        return getSystemLocationService();
                    }
                }

            } else {
                // 谷歌包，优先加载Google，其次高德定位，最后系统定位。
                locationProvider = "google";
                L.d(TAG, locationProvider);
                int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext,
                        GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                if (status != ConnectionResult.SUCCESS) {
                    L.d(TAG, "google map unused, status:" + status);
                    if (getAmapLocationService() != null) {
                        return getAmapLocationService();
                    } else {
                        return getSystemLocationService();
                    }
                }

                if (getGoogleLocationService() != null) {
                    return getGoogleLocationService();
                } else if (getAmapLocationService() != null) {
                    return getAmapLocationService();
                } else {
                    return getSystemLocationService();
                }
            }
        }
    }

    /**
     * Each backend getter looks up its service through MicroServiceManager and, if found, returns
     * an ILocation that reports back to this manager's onLocation. If the service is not found,
     * the getter only logs and returns null, which lets the caller fall through to the next
     * backend.
     */
    private ILocation getAmapLocationService() {
        AmapLocationService service = (AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());
        if (service != null) {
            return service.getLocationMap(mContext, this);
        }
        try {
            try {
                throw new ClassNotFoundException("can't acquire amap  class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e(TAG, "can't acquire  amap   class");
            }
        } catch (Throwable ignored) {

        }


        return null;
    }


    private ILocation getGoogleLocationService() {
        GoogleLocationService map = (GoogleLocationService) MicroServiceManager.getInstance().findServiceByInterface(GoogleLocationService.class.getName());
        if (map != null) {
            return map.getGoogleMap(mContext, this);
        }
        try {
            try {
                throw new ClassNotFoundException("can't acquire google map class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e(TAG, "can't acquire  google map  class");
            }
        } catch (Throwable ignored) {

        }
        return null;
    }

    private ILocation getHuaweiLocationService() {
        HWLocationService map = (HWLocationService) MicroServiceManager.getInstance().findServiceByInterface(HWLocationService.class.getName());
        if (map != null) {
            return map.getHwMap(mContext, this);
        }
        try {
            try {
                throw new ClassNotFoundException("can't acquire huawei map class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e(TAG, "can't acquire  huawei map  class");
            }
        } catch (Throwable ignored) {

        }
        return null;
    }

    private ILocation getSystemLocationService() {
        SystemLocationService map = (SystemLocationService) MicroServiceManager.getInstance().findServiceByInterface(SystemLocationService.class.getName());
        if (map != null) {
            return map.getLocationMap(mContext, this);
        }
        try {
            try {
                throw new ClassNotFoundException("can't acquire system map  class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e(TAG, "can't acquire  system map   class");
            }
        } catch (Throwable ignored) {

        }
        return null;
    }


    /**
     * 从本地缓存读取地址
     */
    private void init() {
        // The storage read runs off the calling thread, so mLocationInfo briefly holds an empty
        // LocationBean after construction.
        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                loadFromCache();
            }
        });
    }

    private void loadFromCache() {
        mLocationInfo = mLocationStorage.getLocation();
        L.i(TAG, "loadFromCache msg: lat:" + mLocationInfo.getLat() + " lon:" + mLocationInfo.getLon());
        // A cached point counts as missing only when both lat and lon equal zero. BigDecimal
        // compareTo ignores scale, so 0.0 matches. For example, lat 0.0 with lon 30.5 is still
        // applied.
        if (!(BigDecimal.valueOf(mLocationInfo.getLat()).compareTo(new BigDecimal("0.0000000000000")) == 0
                && BigDecimal.valueOf(mLocationInfo.getLon()).compareTo(new BigDecimal("0.0000000000000")) == 0)
                && shouldSetLatLongFromCache) {
            ThingBaseSdk.setLatAndLong(String.valueOf(mLocationInfo.getLat()), String.valueOf(mLocationInfo.getLon()));
        }
    }

    @Override
    public void onLocation(LocationBean locationBean) {
        // The timeout is cancelled only for requests this manager started. A fix that arrives
        // unrequested still clears the flag and the retry count.
        if (mIsUpdating.get()) {
            cancelTimerKiller();
        }
        mIsUpdating.set(false);
        retry = 0;

        double lat = locationBean.getLat();
        double lon = locationBean.getLon();

        double fLat = locationBean.getLocationComplianceBean().getFineLat();
        double fLon = locationBean.getLocationComplianceBean().getFineLon();

        // Cleared before setLatAndLong, so a cache load that is still pending will not replace
        // these fresh coordinates.
        shouldSetLatLongFromCache = false;

        ThingBaseSdk.setLatAndLong(String.valueOf(lat), String.valueOf(lon));

        ThingSmartSdk.getEventBus().post(new LocationEventModel(locationBean));

        L.i(TAG, "onLocation msg: lat:" + locationBean.getLat() + " lon:" + locationBean.getLon());
        L.i(TAG, "onLocation msg: fineLat:" + fLat + " fineLon:" + fLon);

        // The one-shot listener receives the fine values in the order longitude, then latitude. It
        // is dropped even if it has already been collected.
        if (locationImmediateListener != null) {
            LocationImmediateListener listener = locationImmediateListener.get();
            if (listener != null) {
                listener.getLocationResult(fLon, fLat);
            }
            locationImmediateListener.clear();
            locationImmediateListener = null;
        }
        // The distance is measured from mLocationInfo, which is the cached or last looked-up
        // location, not the previous fix. A fix that triggers no lookup sends no broadcast.
        int distance = MapUtil.calculateDistance(mLocationInfo.getLat(), mLocationInfo.getLon(), locationBean.getLat(), locationBean.getLon());
        L.v(TAG, "onLocation distance:" + distance);
        // The country is looked up again when the device has moved more than 1000 units from the
        // stored point or the app language has changed since it was stored.
        if (distance > 1000 || !TextUtils.equals(mLocationInfo.getLang(), ThingUtil.getLang(mContext))) {
            mLocationBusiness.getCountry(locationBean.getLat(), locationBean.getLon(), locationProvider, mLocationListener);
        }
        // The backend is stopped after each fix, so each updateLocation produces a single reading.
        if (mLocation != null) {
            mLocation.stop();
        }
    }

    public boolean getIsLocating() {
        return mIsUpdating.get();
    }

    public LocationBean getLocation() {
        return mLocationInfo;
    }

    /**
     * On failure nothing is stored and no broadcast is sent, so listeners see only the earlier
     * timeout path or nothing.
     */
    private Business.ResultListener<LocationBean> mLocationListener = new Business.ResultListener<LocationBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, LocationBean bizResult, String apiName) {

        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, LocationBean bizResult, String apiName) {
            // The current language is stamped on the result so that the language check in
            // onLocation can tell when a refresh is needed.
            bizResult.setLang(ThingUtil.getLang(mContext));
            mLocationInfo = bizResult;
            L.i(TAG, "onSuccess mLocationInfo: " + mLocationInfo);
            mLocationStorage.setLocation(bizResult);
            drainCallbacks(0);
        }
    };

    /**
     * The time is given in seconds. 15 becomes a 15,000 ms delay. Cancelling first keeps at most
     * one timeout pending.
     */
    private void setTimerKiller(int time) {
        cancelTimerKiller();
        Message msg = Message.obtain();
        msg.what = START_LOCATION;
        mHandler.sendMessageDelayed(msg, time * 1000);
        L.d(TAG, "TimeKiller >> start!");
    }

    /**
     * If a request is already running, updateLocation does nothing, but the listener stored here
     * is still served by that in-flight fix. A later call replaces an earlier listener that has
     * not yet fired.
     */
    public void getLocationImmediate(LocationImmediateListener listener) {
        this.locationImmediateListener = new WeakReference<>(listener);
        updateLocation();
    }
}
