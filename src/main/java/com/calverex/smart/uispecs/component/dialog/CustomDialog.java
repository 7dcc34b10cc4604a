/*
 * Extends Dialog with a slot for the content manager that drives its body, a centring flag and two
 * static device checks. Every constructor passes straight to Dialog, and the window field is
 * captured during field initialisation.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomDialog extends Dialog {
    private boolean isCenter;
    /**
     * Field initialisers run after super(...) returns, so getWindow() here returns the window that
     * was set up during the Dialog constructor.
     */
    private Window window = getWindow();

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private static final String BRAND_VIVO = "vivo";

    /**
     * Returns true exactly when KeyCharacterMap reports a back key, and false otherwise.
     */
    public static boolean checkDeviceHasNavigationBar2(Context context) {
        boolean hasNavigationBar;
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (hasBackKey) {
            hasNavigationBar = true;
        } else {
            hasNavigationBar = false;
        }
        return hasNavigationBar;
    }

    public static boolean isVivo() {
        // Lowercasing both sides makes the comparison with Build.BRAND ignore case.
        return TextUtils.equals(BRAND_VIVO.toLowerCase(), Build.BRAND.toLowerCase());
    }

    protected IContentManager mContentManager;

    public void setContentViewPagerManager(IContentManager manager) {
        this.mContentManager = manager;
    }

    public void setIsCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }
}
