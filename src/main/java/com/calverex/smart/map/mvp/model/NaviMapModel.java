/*
 * Implements INaviModel without behaviour. getNaviMapView returns null, and every other method,
 * from initNavi through startNavi and stopNavi to the lifecycle callbacks, returns without using
 * its arguments.
 */
package com.calverex.smart.map.mvp.model;

import android.os.Bundle;
import android.view.View;

import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.ThingNaviListener;
import com.calverex.smart.map.inter.NaviInitConfig;
import com.calverex.smart.map.inter.NaviModeConfig;

public class NaviMapModel implements INaviModel {
    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public View getNaviMapView() {
        // Null, so any caller adding this view to a layout must check for it first.
        return null;
    }

    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void initNavi(Bundle bundle, NaviInitConfig naviInitConfig) {
    }

    /**
     * The listener is not stored, so no navigation callbacks reach it.
     */
    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void setNaviListener(ThingNaviListener thingNaviListener) {
    }

    /**
     * Neither start method starts anything: the points and mode config are dropped, and stopNavi
     * likewise has nothing to stop.
     */
    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void startNavi(ThingLatLonPoint thingLatLonPoint, ThingLatLonPoint thingLatLonPoint2) {
    }

    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void startNaviWithNaviMode(ThingLatLonPoint thingLatLonPoint, ThingLatLonPoint thingLatLonPoint2, NaviModeConfig naviModeConfig) {
    }

    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void stopNavi() {
    }

    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void initNavi(Bundle bundle) {
    }

    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void locationCenter() {
    }

    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void onDestroy() {
    }

    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void onPause() {
    }

    @Override // com.calverex.smart.map.mvp.model.INaviModel
    public void onResume() {
    }
}
