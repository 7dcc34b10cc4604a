package com.calverex.smart.device.info.api.custom;

import com.calverex.smart.device.info.api.bean.IThingItem;

/** Hears clicks on the info rows that ask for a custom click. */
public interface CustomClickListener {
    void onCustomClick(IThingItem item);
}
