package com.calverex.sdk.activator;

import com.calverex.smart.home.sdk.api.IThingLightningActivator;
import com.calverex.smart.home.sdk.bean.LightningSearchBean;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Lightning pairing: the uuids of found devices that wait to be paired. */
final class LightningActivator implements IThingLightningActivator {
    static final Set<String> waiting = ConcurrentHashMap.newKeySet();

    @Override
    public void cancel(List<LightningSearchBean> beans) {
        for (LightningSearchBean bean : beans) {
            if (bean != null && bean.uuid != null) {
                waiting.remove(bean.uuid);
            }
        }
    }
}
