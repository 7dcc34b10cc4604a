/*
 * Keeps the network layer's process-wide state in static fields that Business and ThingApiParams
 * read on each call. initialize must run first: it stores the application context and app id that
 * the meta-data lookup, the clientId header and the need-login broadcast rely on. The base URL and
 * the OkHttp client are built on first use and then kept. The session is set by the app and
 * cleared by needLogin when the cloud reports it lost.
 */
package com.calverex.smart.android.network;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.L;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The network layer's settings: the app, its key, the session, the cloud's base URL and the
 * shared OkHttp client. The base URL comes from the "thing.cloud.url" system property, else the
 * manifest meta-data of that name, else this machine (http://127.0.0.1:8741).
 */
public class ThingSmartNetWork {
    private static final String TAG = "ThingSmartNetWork";
    public static final String CLOUD_URL_SETTING = "thing.cloud.url";
    public static final String ACTION_NEED_LOGIN = "com.calverex.smart.action.NEED_LOGIN";

    public static Context mAppContext;
    public static String mAppId;
    public static String mAppSecret;
    public static boolean mSdk = true;
    public static boolean mPacketCaptureEnabled;
    private static String baseUrl;
    private static String session;
    private static String region = "EU";
    private static String ttid = "sdk_thing";
    private static boolean audioDump;
    private static volatile OkHttpClient okHttpClient;
    private static final ThingSmartNetWorkConfig config = new ThingSmartNetWorkConfig();

    public static void initialize(Context context, String appId, String appSecret) {
        // Only the application context is kept, so this static field holds no activity.
        mAppContext = context.getApplicationContext();
        mAppId = appId;
        mAppSecret = appSecret;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static String getBaseUrl() {
        // Resolved once and kept: a first call before initialize, without the system property,
        // settles on the local default even if the manifest names another URL.
        if (baseUrl == null) {
            String url = System.getProperty(CLOUD_URL_SETTING);
            if (url == null && mAppContext != null) {
                try {
                    android.os.Bundle meta = mAppContext.getPackageManager().getApplicationInfo(
                            mAppContext.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
                    url = meta == null ? null : meta.getString(CLOUD_URL_SETTING);
                } catch (Exception e) {
                    L.w(TAG, "no meta-data: " + e);
                }
            }
            baseUrl = url == null ? "http://127.0.0.1:8741" : url;
        }
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        // Setting null makes the next getBaseUrl resolve it again.
        baseUrl = url;
    }

    public static String getServiceHostUrl() {
        return getBaseUrl();
    }

    public static String getSupportUrl() {
        return getBaseUrl() + "/support";
    }

    public static String getSession() {
        return session;
    }

    public static void setSession(String sid) {
        session = sid;
    }

    public static String getRegion() {
        return region;
    }

    public static void setRegion(String r) {
        region = r;
    }

    public static String getTtid() {
        return ttid;
    }

    public static boolean getAudioDump() {
        return audioDump;
    }

    public static boolean enableNetworkPriority() {
        return false;
    }

    public static ThingSmartNetWorkConfig getThingSmartNetWorkConfig() {
        return config;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (ThingSmartNetWork.class) {
                // Checked again under the lock so that threads racing on first use still share one
                // client; the field is volatile, so other threads see the built client whole.
                if (okHttpClient == null) {
                    // Connect within 15 seconds and read within 30, for every cloud call that uses
                    // the shared client.
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Calls already made keep the old client; later calls use this one.
     */
    public static void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    public static OkHttpClient newH1OkHttpClient() {
        // Derived from the shared client, so it keeps its timeouts and settings but speaks
        // HTTP/1.1 only.
        return getOkHttpClient().newBuilder().protocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1)).build();
    }

    /** The session is gone: it is dropped and the app is told to log in again. */
    public static void needLogin(String from) {
        L.w(TAG, "needLogin: " + from);
        // Cleared first, so calls sent afterwards carry no sid and their session-loss answers
        // match this null session.
        session = null;
        if (mAppContext != null) {
            // setPackage keeps the broadcast inside this app; before initialize only the session
            // is dropped.
            mAppContext.sendBroadcast(new Intent(ACTION_NEED_LOGIN).setPackage(mAppContext.getPackageName()));
        }
    }
}
