package com.calverex.smart.android.ble.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.Map;

/** The app's weather source for BLE devices that ask for the weather at the phone's place (null when unknown). */
public interface LocationWeatherAbility {
    void getLocationWeather(String latitude, String longitude, IThingResultCallback<Map<String, Object>> callback);
}
