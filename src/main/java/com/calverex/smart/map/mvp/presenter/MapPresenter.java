/*
 * The three overrides differ only in which engine service they ask for its IMapModel. All three
 * pass the same context and handler inherited from BaseMapPresenter.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.view.IMapView;

/** The map picker's presenter: each engine's map model, posting to this presenter's handler. */
public class MapPresenter extends BaseMapPresenter<View> {

    /**
     * MapActivity passes itself as both the context and the IMapView.
     */
    public MapPresenter(Context context, @NonNull IMapView iMapView) {
        super(context, iMapView);
    }

    @Override
    public IMapModel<View> getAMapModel(@NonNull AbsAmapService absAmapService) {
        // mContext and mHandler come from BaseMapPresenter, so the model's messages reach the
        // handler this presenter owns.
        return absAmapService.getMapModel(mContext, mHandler);
    }

    @Override
    public IMapModel<View> getGoogleMapModel(@NonNull AbsGoogleMapService absGoogleMapService) {
        return absGoogleMapService.getMapModel(mContext, mHandler);
    }

    @Override
    public IMapModel<View> getHuaWeiMapModel(@NonNull AbsHWmapService absHWMapService) {
        return absHWMapService.getMapModel(mContext, mHandler);
    }
}
