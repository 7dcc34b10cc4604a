/*
 * Dialog subclass for shortcut views that adds two ways to update a dialog that is already open:
 * resetting a page's countdown and pushing a new value into a page. Both check the type of the
 * content manager first and do nothing when it does not match.
 */
package com.calverex.smart.uispecs.component.shortcutview.api;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;
import com.calverex.smart.uispecs.component.dialog.IContentManager;
import com.calverex.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;

public class ShortcutDialog extends CustomDialog {

    public ShortcutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShortcutDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ShortcutDialog(@NonNull Context mContext) {
        super(mContext);
    }

    public void setCountDownTimer(int position, int mills) {
        // The inherited field is read once into a local, so the type check and the cast apply to
        // the same object.
        IContentManager mContentManager = this.mContentManager;
        if (mContentManager instanceof ContentViewpagerManager) {
            ContentViewpagerManager manager = (ContentViewpagerManager) mContentManager;
            manager.resetCountDown(position, mills);
        }
    }

    public void setData(int position, Object data , IDpParser parser) {
        IContentManager mContentManager = this.mContentManager;
        // This check is narrower than the one in setCountDownTimer: only the shortcut page manager
        // accepts data, so a dialog built with a plain ContentViewpagerManager ignores these
        // calls.
        if (mContentManager instanceof ShortcutContentViewpagerManager) {
            ShortcutContentViewpagerManager updater = (ShortcutContentViewpagerManager) mContentManager;
            updater.setData(position, data , parser);
        }
    }
}
