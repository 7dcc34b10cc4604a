package com.calverex.utilscore.callback;

import android.app.Dialog;

/** The caller's own rationale dialogs; each answers through the callbacks it is given. */
public interface PermissionDialog {
    Dialog getRationaleDialog(InnerRationaleCallbacks callbacks);

    /** Null when the caller shows nothing (it is then told through shouldShowNeverAskRationale). */
    Dialog getNeverAskRationaleDialog(InnerRationaleCallbacks callbacks, String perm);
}
