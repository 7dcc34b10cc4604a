package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.home.sdk.bean.HomeBean;

/** Reads a home's detail kept on the phone under "s_home_detail" plus the home id. */
public class HomeDetailLoader {
    public static final String KEY_PREFIX = "s_home_detail";

    private final long homeId;

    public HomeDetailLoader(long homeId) {
        this.homeId = homeId;
    }

    /** Null when nothing is kept for the home. */
    public HomeBean loadHomeBean() {
        String detail = PreferencesUtil.getString(KEY_PREFIX + homeId, "");
        return detail == null || detail.isEmpty() ? null : JSON.parseObject(detail, HomeBean.class);
    }
}
