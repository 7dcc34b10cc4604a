/*
 * Checks each requested permission first. If all are held, or the activity cannot register for
 * results, it answers at once; otherwise it asks the system through a one-off
 * ActivityResultRegistry entry whose callback unregisters itself. Both paths end in deliver, which
 * reports the raw codes, then the denied list, then the granted list. The Builder collects the
 * permissions and the listener; create copies the permissions into an array that stays fixed for
 * the request.
 */
package com.calverex.smart.permission.ui;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.calverex.smart.permission.ui.callback.PermissionUIListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks the system for run-time permissions and tells the listener the answer. Permissions already
 * held are answered at once, without asking.
 */
public class ThingPermissionUI {
    /**
     * Gives each registry key a unique number, so two requests in flight never share a callback.
     */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private final Activity activity;
    private final String[] permissions;
    private final PermissionUIListener listener;

    private ThingPermissionUI(Builder builder) {
        activity = builder.activity;
        permissions = builder.permissions.toArray(new String[0]);
        listener = builder.listener;
    }

    public void showPermissionUI() {
        int[] held = new int[permissions.length];
        boolean all = true;
        for (int i = 0; i < permissions.length; i++) {
            held[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            all &= held[i] == PackageManager.PERMISSION_GRANTED;
        }
        // With no permissions, all stays true and the listener gets only empty raw arrays. A plain
        // Activity has no result registry, so any missing permission is reported as denied without
        // asking.
        if (all || !(activity instanceof ComponentActivity)) {
            deliver(held);
            return;
        }
        // The one-element array lets the lambda reach the launcher it is assigned to, because Java
        // lambdas capture only effectively final locals.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "thing_permission_ui_" + REQUESTS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> answer) -> {
                    // This register call has no lifecycle owner, so the entry stays until it is
                    // unregistered. Unregistering first frees the key even if the listener then
                    // throws.
                    launcher[0].unregister();
                    int[] results = new int[permissions.length];
                    for (int i = 0; i < permissions.length; i++) {
                        // A permission absent from the answer map counts as denied.
                        results[i] = Boolean.TRUE.equals(answer.get(permissions[i]))
                                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    }
                    deliver(results);
                });
        launcher[0].launch(permissions);
    }

    private void deliver(int[] results) {
        if (listener == null) {
            return;
        }
        listener.onPermissionOriginResult(permissions, results);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Example: CAMERA granted and RECORD_AUDIO denied give onDenied([RECORD_AUDIO]), then
        // onGranted([CAMERA], false); the flag is true only when nothing was denied.
        if (!denied.isEmpty()) {
            listener.onDenied(denied);
        }
        if (!granted.isEmpty()) {
            listener.onGranted(granted, denied.isEmpty());
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();
        private PermissionUIListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addPermissions(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Builder setListener(PermissionUIListener listener) {
            this.listener = listener;
            return this;
        }

        public ThingPermissionUI create() {
            return new ThingPermissionUI(this);
        }
    }
}
