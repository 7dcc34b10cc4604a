package com.calverex.smart.map;

import android.content.Context;
import android.view.View;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.model.IMapSearchAddressModel;
import com.calverex.smart.map.mvp.model.INaviModel;

/**
 * The map engine for foreign accounts, found by this class's name. Each model posts its results to
 * the given handler. A model the engine does not have is null.
 */
public abstract class AbsGoogleMapService extends MicroService {
    public abstract IMapModel<View> getMapModel(Context context, SafeHandler handler);

    public abstract INaviModel getNaviMapModel(Context context, SafeHandler handler);

    public abstract IMapSearchAddressModel getMapSearchAddressModel(Context context, SafeHandler handler);

    public abstract IMapSearchAddressModel getMapBoxSearchAddressModel(Context context, SafeHandler handler);
}
