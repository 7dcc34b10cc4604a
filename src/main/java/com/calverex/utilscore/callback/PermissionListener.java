package com.calverex.utilscore.callback;

import java.util.List;

/** The outcome of ThingPermission's request. */
public interface PermissionListener {
    /** all: every permission asked for is granted. */
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions);

    /** A rationale is due and the caller shows it itself. */
    default void shouldShowRationale() {
    }

    /** A permission can only be granted in the settings now, and the caller tells the user itself. */
    default void shouldShowNeverAskRationale() {
    }
}
