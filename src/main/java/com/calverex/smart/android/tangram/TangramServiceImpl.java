/*
 * Service entry point that exposes config lookup to the rest of the app. onCreate first installs
 * the core's dependency adapters and then creates a TangramConfigScheduler on the UI thread. Every
 * path overload forwards to the matching ThingConfig factory, where the activity or fragment given
 * decides which path register change callbacks use.
 */
package com.calverex.smart.android.tangram;

import android.app.Activity;
import android.app.Fragment;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.android.tangram.api.ThingConfig;
import com.calverex.smart.android.tangram.scheduler.TangramConfigScheduler;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingmodule_annotation.ThingService;
import com.calverex.smart.thingtangramapi.TangramApiService;

@Keep
@ThingService("com.calverex.smart.thingtangramapi.TangramApiService")
public class TangramServiceImpl extends TangramApiService {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the scheduler is posted, so the context, log and stat adapters are already
        // set when scheduled work reaches the core.
        TangramDepedeceStartUp.init();
        // The config center is checked as the app's screens come and go (main thread).
        MicroContext.getLauncherApplicationAgent().runOnUiThread(TangramConfigScheduler::new);
    }

    @Override
    public ConfigValueGetter path(String path) {
        // With only the application context there is no lifecycle owner, so the getter registers
        // change callbacks with the manager's general path register.
        return ThingConfig.path(path, MicroContext.getApplication());
    }

    @Override
    public ConfigValueGetter path(Activity activity, String path) {
        return ThingConfig.path(activity, path);
    }

    @Override
    public ConfigValueGetter path(androidx.fragment.app.Fragment fragment, String path) {
        return ThingConfig.path(fragment, path);
    }

    @Override
    public ConfigValueGetter path(FragmentActivity fragmentActivity, String path) {
        return ThingConfig.path(fragmentActivity, path);
    }

    @Override
    public ConfigValueGetter path(Fragment fragment, String path) {
        return ThingConfig.path(fragment, path);
    }
}
