package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.content.Intent;

/** The loading page on large screens (a pad shown as a normal pad). */
public class PanelCallerLoadingHDActivity extends PanelCallerLoadingActivity {
    public static void startActivity(Activity activity, Long groupId, String devId) {
        Intent intent = new Intent(activity, PanelCallerLoadingHDActivity.class);
        intent.putExtra("groupId", groupId == null ? -1L : groupId);
        intent.putExtra("devId", devId);
        activity.startActivity(intent);
    }
}
