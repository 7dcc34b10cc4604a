package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

/**
 * MicroService subclass with one abstract entry point, executePlugin.
 */
public abstract class AbsMiniAppBasePluginService extends MicroService {
    public abstract void executePlugin();
}
