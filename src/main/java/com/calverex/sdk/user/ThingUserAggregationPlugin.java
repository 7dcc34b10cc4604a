package com.calverex.sdk.user;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.api.IThingUserCommonPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/** The account component: the SDK's one user manager. */
@ThingComponentsService(IThingUserAggregationPlugin.class)
public class ThingUserAggregationPlugin extends AbstractComponentService implements IThingUserAggregationPlugin {
    private final IThingUserCommonPlugin commonManager = new UserCommonManager();

    @Override
    public IUser getUserCoreManager() {
        return ThingHomeSdk.getUserInstance();
    }

    @Override
    public IThingUserCommonPlugin getUserCommonManager() {
        return commonManager;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void dependencies() {
    }
}
