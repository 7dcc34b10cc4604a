/*
 * Stand-in for the Google map engine (a renderer over the Google Maps SDK, which is not served):
 * the map service that BaseMapPresenter finds by default. It draws no tiles; it keeps the camera,
 * markers and circles as state, projects screen points around the camera, measures distances,
 * asks the platform Geocoder for addresses and reports taps. No navigation and no MapBox search.
 */
package com.calverex.smart.googlemap;

import android.content.Context;
import android.view.View;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.model.IMapSearchAddressModel;
import com.calverex.smart.map.mvp.model.INaviModel;
import com.calverex.smart.thingmodule_annotation.ThingService;

@ThingService("com.calverex.smart.map.AbsGoogleMapService")
public class GoogleMapService extends AbsGoogleMapService {
    @Override
    public IMapModel<View> getMapModel(Context context, SafeHandler handler) {
        return new GoogleMapModel(context, handler);
    }

    @Override
    public INaviModel getNaviMapModel(Context context, SafeHandler handler) {
        return null;
    }

    @Override
    public IMapSearchAddressModel getMapSearchAddressModel(Context context, SafeHandler handler) {
        return new GoogleMapSearchAddressModel(context, handler);
    }

    @Override
    public IMapSearchAddressModel getMapBoxSearchAddressModel(Context context, SafeHandler handler) {
        return null;
    }
}
