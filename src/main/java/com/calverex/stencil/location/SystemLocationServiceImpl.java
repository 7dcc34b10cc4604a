/*
 * Wraps the phone's LocationManager as an ILocation for the location manager. The service hands
 * out one SystemLocation per call, each bound to the application context. start checks the network
 * provider and then GPS; the first enabled one either reports its cached fix at once or registers
 * for updates. Every fix goes through onLocationChanged, which builds a LocationBean and passes it
 * to manager.onLocation. stop unregisters this listener.
 */
package com.calverex.stencil.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.thingmodule_annotation.ThingService;
import com.calverex.stencil.bean.location.LocationBean;

/**
 * The system location provider: the phone's LocationManager, through the network or GPS provider
 * that is on. A known last position is reported at once; otherwise the next update is.
 */
@ThingService("com.calverex.stencil.location.SystemLocationService")
public class SystemLocationServiceImpl extends SystemLocationService {
    private static final String TAG = "SystemLocationService";

    @Override
    public ILocation getLocationMap(Context context, ILocationManager manager) {
        // Uses the application context, so the provider does not hold on to an activity.
        return new SystemLocation(context.getApplicationContext(), manager);
    }

    private static class SystemLocation implements ILocation, LocationListener {
        private final LocationManager locationManager;
        private final ILocationManager manager;

        SystemLocation(Context context, ILocationManager manager) {
            this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            this.manager = manager;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start() {
            try {
                // Only the first enabled provider is used. GPS is tried only when the network
                // provider is off.
                for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                    if (!locationManager.isProviderEnabled(provider)) {
                        continue;
                    }
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        // Reports synchronously from inside start and requests no updates, so
                        // exactly one position is reported on this path.
                        onLocationChanged(last);
                        return;
                    }
                    // A minimum time and distance of 0 ask for every update, delivered on the main
                    // looper, until stop is called.
                    locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    return;
                }
                // Reached only when both providers are off; nothing is reported to the manager.
                L.w(TAG, "no location provider is on");
            } catch (SecurityException e) {
                // Thrown when the app lacks location permission; the caller gets no position and
                // no callback.
                L.w(TAG, "no location permission: " + e.getMessage());
            }
        }

        @Override
        public void stop() {
            locationManager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            LocationBean bean = new LocationBean();
            bean.setLat(location.getLatitude());
            bean.setLon(location.getLongitude());
            // The fine coordinates equal the reported ones because this provider does no
            // coarsening. Language, country and city stay null.
            bean.getLocationComplianceBean().setFineLat(location.getLatitude());
            bean.getLocationComplianceBean().setFineLon(location.getLongitude());
            manager.onLocation(bean);
        }

        /**
         * Empty bodies fulfil the LocationListener contract; provider status changes trigger
         * nothing here.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
