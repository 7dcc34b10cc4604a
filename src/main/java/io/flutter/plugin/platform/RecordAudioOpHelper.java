package io.flutter.plugin.platform;

import android.app.AppOpsManager;

/** Outlined API 29 call of the app (not Flutter's): the record-audio app-op for a package. */
public final class RecordAudioOpHelper {
    private RecordAudioOpHelper() {
    }

    public static int checkRecordAudioOp(AppOpsManager manager, int uid, String packageName) {
        return manager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_RECORD_AUDIO, uid, packageName);
    }
}
