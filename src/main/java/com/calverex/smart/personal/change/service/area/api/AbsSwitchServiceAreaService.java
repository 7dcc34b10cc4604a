package com.calverex.smart.personal.change.service.area.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/** Moving the account to another data centre (service area): its page, and the area names. */
public abstract class AbsSwitchServiceAreaService extends MicroService {
    public abstract boolean isShowSwitchServiceAreaView();

    public abstract void gotoSwitchServiceAreaActivity(Context context);

    public abstract void getServiceAreaName(String regionCode, ISwitchServiceResultListener<String> listener);
}
