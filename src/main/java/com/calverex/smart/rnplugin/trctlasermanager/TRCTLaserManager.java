package com.calverex.smart.rnplugin.trctlasermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/** A robot vacuum panel's map: the laser map's points turned into a picture. */
public class TRCTLaserManager extends ReactContextBaseJavaModule {

    public TRCTLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTLaserManager";
    }

    /**
     * points: width x height cells of pointLength characters each (the room id); colorsMaps: room
     * id to colour. success hears the PNG in Base64.
     */
    @ReactMethod
    public void laserBitmapToImageBase64(String deviceId, int width, int height, String points, int pointLength,
                                         String colorsMaps, int scale, String orientation, Callback success, Callback fail) {
        MapDataParseManager.laserBitmapToImageBase64(deviceId, width, height, points, pointLength, colorsMaps, scale, orientation, success, fail);
    }
}
