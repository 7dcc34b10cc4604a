package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.LightningSearchBean;

import java.util.List;

/** Lightning pairing: devices a gateway found wait to be paired until paired or cancelled. */
public interface IThingLightningActivator {
    /** The given devices stop waiting to be paired (null entries are skipped). */
    void cancel(List<LightningSearchBean> beans);
}
