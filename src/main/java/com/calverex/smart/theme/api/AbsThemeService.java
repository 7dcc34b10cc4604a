/*
 * Abstract micro service that exposes two callback registries, app-wide ones as a list and
 * per-activity ones in a map with String keys, and one preview theme config string: register sets
 * it and unregister takes no argument.
 */
package com.calverex.smart.theme.api;

import com.calverex.smart.api.service.MicroService;

import java.util.ArrayList;
import java.util.Map;

/** Theme callbacks (app-wide and per activity) and the preview theme (ThemeServiceImpl). */
public abstract class AbsThemeService extends MicroService {

    public abstract Map<String, ActivityThemeCallback> getActivityThemeCallbacks();

    public abstract ArrayList<ThemeCallback> getThemeCallbacks();

    public abstract void registerActivityThemeCallback(String activityName, ActivityThemeCallback activityThemeCallback);

    public abstract void registerPreviewThemeConfig(String themeConfig);

    public abstract void registerThemeCallback(ThemeCallback callback);

    public abstract void unregisterPreviewThemeConfig();

    public abstract void unregisterThemeCallback(ThemeCallback callback);
}
