/*
 * Gives other components the home data manager, the component's single entry point.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingHomeDataManager;

/** The home component: PluginManager.service(IThingHomePlugin.class). */
public interface IThingHomePlugin {
    IThingHomeDataManager getDataInstance();
}
