package com.calverex.smart.device.info.model;

import com.calverex.smart.device.info.api.bean.IThingItem;

import java.util.ArrayList;

/** The rows of a device's info page. */
public interface IDevInfoModel {
    void getData(String devId);

    ArrayList<IThingItem> getItemData();

    void onDestroy();
}
