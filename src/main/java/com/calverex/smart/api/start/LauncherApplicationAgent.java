/*
 * A singleton that reads the package name, label, version and process name from the application
 * MicroContext holds. It fetches them anew on every call, so MicroContext.init must already have
 * run. runOnUiThread hands work to the main thread.
 */
package com.calverex.smart.api.start;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.api.MicroContext;

/** Facts about the running app, read from the application that MicroContext holds. */
public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    private Application app() {
        return MicroContext.getApplication();
    }

    public String getPackageName() {
        return app().getPackageName();
    }

    public String getAppName() {
        return String.valueOf(app().getApplicationInfo().loadLabel(app().getPackageManager()));
    }

    public String getAppVersion() {
        try {
            // The version comes from the PackageManager's record of this package, with flags 0.
            return app().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string rather than an exception.
            return "";
        }
    }

    public String getProcessName() {
        // Application.getProcessName is a static platform call that exists from Android 9 (API 28)
        // on.
        return Application.getProcessName();
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously, before this method returns; from any
        // other thread it is queued on the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
