/*
 * Collects the inputs of a SIG mesh pairing through chained setters read back by getters, for
 * IThingBlueMeshConfig.newSigActivator. It mirrors ThingBlueMeshActivatorBuilder without the
 * Wi-Fi, home and version fields, and its device list is typed exactly, so only a
 * List<SigMeshSearchDeviceBean> fits.
 */
package com.calverex.smart.android.blemesh.builder;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

/** A SIG mesh pairing: the devices found, the home's SIG mesh they join, the timeout (s) and the listener. */
public class ThingSigMeshActivatorBuilder {
    private List<SigMeshSearchDeviceBean> searchDeviceBeans;
    private SigMeshBean sigMeshBean;
    /**
     * 100 unless setTimeOut is called, the same default as the plain mesh builder.
     */
    private int timeOut = 100;
    /**
     * Null until set; the setters don't check their arguments.
     */
    private IThingBlueMeshActivatorListener listener;

    public ThingSigMeshActivatorBuilder setSearchDeviceBeans(List<SigMeshSearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public List<SigMeshSearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public ThingSigMeshActivatorBuilder setSigMeshBean(SigMeshBean sigMeshBean) {
        this.sigMeshBean = sigMeshBean;
        return this;
    }

    public SigMeshBean getSigMeshBean() {
        return sigMeshBean;
    }

    public ThingSigMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public ThingSigMeshActivatorBuilder setThingBlueMeshActivatorListener(IThingBlueMeshActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public IThingBlueMeshActivatorListener getThingBlueMeshActivatorListener() {
        return listener;
    }
}
