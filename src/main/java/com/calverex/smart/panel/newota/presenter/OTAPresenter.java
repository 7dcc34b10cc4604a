package com.calverex.smart.panel.newota.presenter;

import android.content.Context;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.panel.newota.model.OTABaseModel;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;

/** The presenter of a device's OTA page: the kind of upgrade picks its model and what the page shows. */
public abstract class OTAPresenter extends BasePresenter {
    protected final IOtaUpdateView iView;
    protected final OTABaseModel mModel;

    public OTAPresenter(Context context, String devId, IOtaUpdateView view) {
        super(context);
        iView = view;
        mModel = getModel(context, devId, view);
    }

    public abstract OTABaseModel getModel(Context context, String devId, IOtaUpdateView view);

    public abstract void otaStart(int type, String devId, Object data);

    public abstract void otaProgress(int type, String devId, Object data);

    public abstract void otaSuccess(int type, String devId, Object data);

    public abstract void otaFailed(int errorType, String devId, Object data);

    public abstract void otaWaitWaking(int type, String devId, Object data);

    /** Whether the device's modules are checked for upgrade support first. */
    public abstract boolean moduleCheckSupport();

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
