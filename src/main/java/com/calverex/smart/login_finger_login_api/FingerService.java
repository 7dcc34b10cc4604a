package com.calverex.smart.login_finger_login_api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.login_finger_login_api.plugin.IFingerPlugin;

/** Fingerprint login, when the app registers it: its plugin does the work. */
public abstract class FingerService extends MicroService {
    public abstract IFingerPlugin getFingerPlugin();
}
