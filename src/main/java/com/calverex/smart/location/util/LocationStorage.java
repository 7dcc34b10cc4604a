/*
 * Keeps one LocationBean as JSON under a single key in the private "thing_location" preferences
 * file, with one lazily created instance per process.
 */
package com.calverex.smart.location.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.calverex.stencil.bean.location.LocationBean;

/** The last position and country found, kept across starts. */
public class LocationStorage {
    private static final String KEY = "location";
    /**
     * volatile lets the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile LocationStorage instance;
    private final SharedPreferences preferences;

    private LocationStorage(Context context) {
        preferences = context.getSharedPreferences("thing_location", Context.MODE_PRIVATE);
    }

    public static LocationStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationStorage.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton never holds on to an
                    // activity.
                    instance = new LocationStorage(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The stored location; an empty one (0, 0) when none is stored. */
    public LocationBean getLocation() {
        String json = preferences.getString(KEY, null);
        LocationBean bean = json == null ? null : JSON.parseObject(json, LocationBean.class);
        // Callers never get null: when nothing is stored, or the JSON parses to null, they get a
        // fresh bean.
        return bean == null ? new LocationBean() : bean;
    }

    public void setLocation(LocationBean bean) {
        preferences.edit().putString(KEY, JSON.toJSONString(bean)).apply();
    }
}
