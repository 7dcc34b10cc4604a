package com.calverex.smart.map;

import android.content.Context;
import android.view.View;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.map.mvp.model.IMapModel;

/** The map engine of Huawei builds (PackConfig is_huawei_pkg), found by this class's name. */
public abstract class AbsHWmapService extends MicroService {
    public abstract IMapModel<View> getMapModel(Context context, SafeHandler handler);
}
