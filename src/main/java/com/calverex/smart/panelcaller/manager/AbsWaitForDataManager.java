package com.calverex.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

/** Waits for a device or group to reach the cache, then opens its panel. */
public abstract class AbsWaitForDataManager {
    public abstract boolean isDataExist();

    public abstract void goPanel(Activity activity);

    public abstract void goPanel(Activity activity, Bundle bundle);
}
