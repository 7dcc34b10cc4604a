/*
 * Bottom sheet dialog whose window is sized in onCreate to full width and to a height taken from
 * setScreenHeight when positive, otherwise from the default display's height.
 */
package com.calverex.smart.ipc.panel.api.base.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BaseBottomSheetDialog extends BottomSheetDialog {
    private int screenHeight;
    public BaseBottomSheetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public int getScreenHeight(Context context) {
        // Example: after setScreenHeight(900) this returns 900; 0 or a negative value falls back
        // to the display height, read again on each call. setScreenHeight must run before onCreate
        // to affect the window.
        if(screenHeight > 0) {
            return screenHeight;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public void setScreenHeight(int height) {
        this.screenHeight = height;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int height = getScreenHeight(getContext());
        Window window = getWindow();
        // A height of 0 becomes MATCH_PARENT rather than a zero-height window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
    }
}
