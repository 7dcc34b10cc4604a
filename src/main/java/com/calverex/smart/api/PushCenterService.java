package com.calverex.smart.api;

import com.calverex.smart.api.bean.NotificationBean;

import com.calverex.smart.api.service.MicroService;

/** Shows the app's local notifications, found by this class's name. */
public abstract class PushCenterService extends MicroService {
    public abstract void showNotificaion(NotificationBean bean);
}
