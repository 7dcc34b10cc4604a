package io.flutter.plugin.platform;

import android.app.AppOpsManager;

/** Outlined API 29 call of the app (not Flutter's): the record-audio app-op for a package. */
public final class e_2 {
    private e_2() {
    }

    public static int a(AppOpsManager manager, int uid, String packageName) {
        return manager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_RECORD_AUDIO, uid, packageName);
    }
}
