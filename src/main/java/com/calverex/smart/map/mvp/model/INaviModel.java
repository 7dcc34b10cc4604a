/*
 * setNaviListener registers the ThingNaviListener for this engine's reports. startNaviWithNaviMode
 * is startNavi plus a NaviModeConfig. onPause, onResume and onDestroy carry the host page's
 * lifecycle names.
 */
package com.calverex.smart.map.mvp.model;

import android.os.Bundle;
import android.view.View;

import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.ThingNaviListener;
import com.calverex.smart.map.inter.NaviInitConfig;
import com.calverex.smart.map.inter.NaviModeConfig;

/** A navigation engine: its view, the route between two points and its lifecycle. */
public interface INaviModel {
    View getNaviMapView();

    void initNavi(Bundle bundle, NaviInitConfig config);

    void initNavi(Bundle bundle);

    void setNaviListener(ThingNaviListener listener);

    void startNavi(ThingLatLonPoint start, ThingLatLonPoint end);

    void startNaviWithNaviMode(ThingLatLonPoint start, ThingLatLonPoint end, NaviModeConfig config);

    void stopNavi();

    void locationCenter();

    void onDestroy();

    void onPause();

    void onResume();
}
