package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.calverex.smart.uispecs.component.dialog.IContentManager;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;

/** A page of the shortcut dialog: a dialog content that the device's data points update. */
public abstract class IShortcutContentManager extends IContentManager implements IShortcutUpdater {
    public IShortcutContentManager(Context context, int layoutRes, IDialogListener listener) {
        super(context, layoutRes, listener);
    }
}
