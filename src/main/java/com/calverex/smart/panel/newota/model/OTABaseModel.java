package com.calverex.smart.panel.newota.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.panel.newota.presenter.OTAPresenter;

/** The firmware upgrade model of a device's OTA page: it posts to the page presenter's handler. */
public abstract class OTABaseModel extends BaseModel {
    protected final String mDevId;
    /** The presenter told of the upgrade's start, progress and end; null when nobody listens. */
    protected final OTAPresenter mListener;

    public OTABaseModel(Context context, SafeHandler handler, String devId, OTAPresenter listener) {
        super(context, handler);
        mDevId = devId;
        mListener = listener;
    }
}
