package com.calverex.smart.panel.usecase.panelmore.service;

import com.calverex.smart.api.service.MicroService;

/** A host's own config list: the name of the asset to read instead of configList.json. */
public abstract class PanelMoreConfigListService extends MicroService {
    public abstract String getConfigListJson();
}
