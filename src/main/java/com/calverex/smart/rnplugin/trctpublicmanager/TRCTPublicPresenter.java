package com.calverex.smart.rnplugin.trctpublicmanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's state for TYRCTPublicManager: system broadcasts that the panel asked for (by name,
 * "receiver_battery" the battery) keep {@link Info} current, and the screen is kept on on request.
 */
public class TRCTPublicPresenter {
    public static final String RECEIVER_BATTERY = "receiver_battery";

    private final Activity activity;
    private final Info info = new Info();
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    public TRCTPublicPresenter(Activity activity) {
        this.activity = activity;
    }

    /** The battery's charge and whether it is charging, as last broadcast. */
    public static class Info {
        private boolean charge;
        private int percent;

        public boolean isCharge() {
            return charge;
        }

        public int getPercent() {
            return percent;
        }
    }

    public Info getInfo() {
        return info;
    }

    /** Starts listening to the named broadcast (once); an unknown name does nothing. */
    public void registerReceiver(String filterName) {
        if (!RECEIVER_BATTERY.equals(filterName) || receivers.containsKey(filterName)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                readBattery(intent);
            }
        };
        receivers.put(filterName, receiver);
        // The battery broadcast is sticky: its last value comes back at once.
        readBattery(activity.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    private void readBattery(Intent intent) {
        if (intent == null) {
            return;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        info.charge = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            info.percent = level * 100 / scale;
        }
    }

    public void unregisterReceiver(String filterName) {
        BroadcastReceiver receiver = receivers.remove(filterName);
        if (receiver != null) {
            activity.getApplicationContext().unregisterReceiver(receiver);
        }
    }

    /** Keeps the screen (and so the CPU) on while the panel shows, or lets it sleep again. */
    public void cpuAlwaysOn(boolean keep) {
        activity.runOnUiThread(() -> {
            if (keep) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public void onDestroy() {
        for (String name : receivers.keySet().toArray(new String[0])) {
            unregisterReceiver(name);
        }
        cpuAlwaysOn(false);
    }
}
