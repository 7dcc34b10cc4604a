/*
 * A component service registered for IThingHomePlugin; init and dependencies do nothing, and
 * getDataInstance hands out the shared ThingHomeDataManager singleton.
 */
package com.calverex.sdk.home;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.interior.api.IThingHomePlugin;

/** The home component: the loaded homes' data. */
@ThingComponentsService(IThingHomePlugin.class)
public class ThingHomePlugin extends AbstractComponentService implements IThingHomePlugin {
    @Override
    public void init(Application application) {
    }

    @Override
    public void dependencies() {
    }

    @Override
    public IThingHomeDataManager getDataInstance() {
        return ThingHomeDataManager.getInstance();
    }
}
