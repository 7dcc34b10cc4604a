package com.calverex.smart.permission.ui.callback;

import java.util.List;

/** The answer to a permission request: the raw result, then the denied and the granted ones. */
public interface PermissionUIListener {
    void onDenied(List<String> permissions);

    void onGranted(List<String> permissions, boolean isAllGranted);

    void onPermissionOriginResult(String[] permissions, int[] grantResults);
}
