package com.calverex.smart.permission.ui.callback;

import java.util.List;

/** Hears a runtime-permission request: the permissions denied, those granted, and the raw result. */
public interface PermissionUIListener {
    void onDenied(List<String> permissions);

    void onGranted(List<String> permissions, boolean isAllGranted);

    void onPermissionOriginResult(String[] permissions, int[] grantResults);
}
