package com.calverex.smart.thingpackconfig;

import android.app.Application;
import android.content.res.Resources;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

/**
 * The app's pack (OEM) config: a value is the app's bool or string resource named as the key, or
 * the default when the app has none.
 */
public class PackConfig {

    private static int id(String key, String type) {
        Application app = MicroContext.getApplication();
        return app == null ? 0 : app.getResources().getIdentifier(key, type, app.getPackageName());
    }

    public static boolean getBoolean(String key, boolean def) {
        int id = id(key, "bool");
        return id == 0 ? def : MicroContext.getApplication().getResources().getBoolean(id);
    }

    public static String getString(String key, String def) {
        int id = id(key, "string");
        return id == 0 ? def : MicroContext.getApplication().getResources().getString(id);
    }

    /** The remote config, where pack values change while the app runs ("oem:config"); null without it. */
    public static TangramApiService getService() {
        return MicroContext.findServiceByInterface(TangramApiService.class.getName());
    }

    public static boolean staticValueBoolean(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static String staticValueString(String key, String def) {
        return getString(key, def);
    }
}
