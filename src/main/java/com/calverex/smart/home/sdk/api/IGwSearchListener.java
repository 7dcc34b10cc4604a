package com.calverex.smart.home.sdk.api;

import com.calverex.smart.android.hardware.bean.HgwBean;

/** Hears the gateways a LAN search finds, each once. */
public interface IGwSearchListener {
    void onDevFind(HgwBean hgwBean);
}
