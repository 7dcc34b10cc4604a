package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.LightningSearchBean;

/** Hears each device that a lightning search finds. */
public interface IThingLightningSearchListener {
    void onSearchResponse(LightningSearchBean bean);
}
