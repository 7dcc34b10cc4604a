package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

/**
 * MicroService with a single abstract refreshWidget operation and nothing else.
 */
public abstract class AbsMiniWidgetService extends MicroService {
    public abstract void refreshWidget();
}
