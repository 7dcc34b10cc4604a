package com.calverex.smart.theme.dynamic.resource.api;

import com.calverex.smart.api.service.MicroService;

/** Loads a theme config into the dynamic resources (skins on a pad or a forced config). */
public abstract class AbsThemeDynamicResourceService extends MicroService {

    public abstract void loadThemeConfig(String configJson, boolean useDefaultTheme, boolean forceUseConfigJson);
}
