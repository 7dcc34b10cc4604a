package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

/** Fetches the user's relations and reports their changes, and the device changes of the current one. */
public interface IRelationInjector {
    void getRelationList(IThingResultCallback<List<RelationBean>> callback);

    void registerRelationChangeListener(IRelationChangeListener listener);

    void unregisterRelationChangeListener(IRelationChangeListener listener);

    /** Watches the devices of relation gid for listener (instead of any watched before). */
    void reInject(long gid, IRelationDeviceStatusChangeListener listener);

    void unInject(IRelationDeviceStatusChangeListener listener);

    void onDestroy();
}
