package com.calverex.smart.panel.ota.api;

import android.app.Activity;

/** What the caller does when the user leaves a forced upgrade page (AbsOtaCallerService). */
public interface IOtaBehaviorListener {
    void onBackPressedWhenForceUpgrading(Activity activity);
}
