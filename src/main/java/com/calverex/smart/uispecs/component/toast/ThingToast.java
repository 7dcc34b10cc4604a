/*
 * Builds Android toasts whose view is inflated from this module's layouts, and either shows them
 * at once or returns them to the caller. Except for makeViewToast, every public overload funnels
 * into makeSimpleToast (text layout) or the private showIcon (icon and text layout). The look is
 * chosen by an unthemed flag: the ...ByTheme methods and makeToast's six-argument form pass false,
 * while plain show and showIcon pass true. Unthemed toasts get a fixed background at 70% alpha and
 * white text, and themed ones tint the background, text and icon with theme colors. Every toast
 * built here goes through ToastNougat.hook before its view is set.
 */
package com.calverex.smart.uispecs.component.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.smart.base.toast.ToastNougat;
import com.calverex.smart.base.utils.ThingSizeUtils;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.toast.core.ToastIcon;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.smart.uispecs.component.util.EaaUtils;

@SuppressLint("ToastUseError")
public class ThingToast {

    public static void showByTheme(Context context, String text, int duration) {
        show(context, text, duration, false);
    }

    /**
     * Unlike show, this overload defaults to the themed look, because it passes unthemed as false.
     */
    public static Toast makeToast(Context context, String text, int duration, int gravity, int xOffset, int yOffset) {
        return makeToast(context, text, duration, gravity, xOffset, yOffset, false);
    }

    /**
     * Duration 0 is Toast.LENGTH_SHORT, and the other short overloads pass the same default.
     */
    public static void showIconByTheme(Context context, String text, int iconResId) {
        showIconByTheme(context, text, iconResId, 0);
    }

    public static void showIconByTheme(Context context, String text, int iconResId, int duration) {
        showIcon(context, text, iconResId, duration, false);
    }

    public static void show(Context context, String text, int duration) {
        show(context, text, duration, true);
    }

    public static void show(Context context, String text) {
        show(context, text, 0);
    }

    public static void showIcon(Context context, String text, int iconResId) {
        showIcon(context, text, iconResId, 0);
    }

    public static void showIcon(Context context, String text, int iconResId, int duration) {
        showIcon(context, text, iconResId, duration, true);
    }

    /**
     * toastIcon is dereferenced before the private showIcon checks the context for null, so it
     * must be non-null here.
     */
    public static void showIcon(Context context, String text, ToastIcon toastIcon) {
        showIcon(context, text, toastIcon.getResId(), 0);
    }

    private static Toast makeSimpleToast(Context context, String text, int duration, boolean unthemed) {
        // The view is inflated through the application context, while the drawables, colors and
        // dimensions below are read through the given context.
        View inflate = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.uispecs_view_simple_toast, null);
        Drawable drawable;
        if (unthemed) {
            drawable = context.getDrawable(R.drawable.uispecs_toast_untheme_bg);
            // The alpha applies to the whole view, text included, not just the background.
            inflate.setAlpha(0.7f);
        } else {
            drawable = context.getDrawable(R.drawable.uispecs_toast_theme_bg);
        }
        // If the drawable can't be loaded, the layout's own background is kept.
        if (drawable != null) {
            if (!unthemed) {
                // tintDrawable mutates the drawable first, so the tint does not spread to other
                // users of the same background resource.
                DrawableUtils.tintDrawable(drawable, context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1_n5));
            }
            inflate.setBackground(drawable);
        }
        TextView textView = (TextView) inflate.findViewById(R.id.tv_tip);
        if (EaaUtils.isAccessibilityModeEnabled()) {
            // Sized in sp. The pixel dimension is divided by scaledDensity so the font scale is
            // applied only once. For example, 20sp at scaledDensity 3 is 60px, which becomes 20
            // again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getDimension(com.calverex.dimencompat.R.dimen.thing_sp_20) / context.getResources().getDisplayMetrics().scaledDensity);
        }
        if (unthemed) {
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setTextColor(context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1_n1));
        }
        textView.setText(text);
        // makeText only supplies the toast object: its default view is replaced by setView below,
        // and the duration is set again explicitly.
        Toast makeText = Toast.makeText(context.getApplicationContext(), text, duration);
        ToastNougat.hook(makeText);
        makeText.setView(inflate);
        makeText.setDuration(duration);
        return makeText;
    }

    /**
     * Only this path and makeViewToast set gravity; show uses the default placement and showIcon
     * uses a fixed top offset.
     */
    public static Toast makeToast(Context context, String text, int duration, int gravity, int xOffset, int yOffset, boolean unthemed) {
        Toast makeSimpleToast = makeSimpleToast(context, text, duration, unthemed);
        makeSimpleToast.setGravity(gravity, xOffset, yOffset);
        return makeSimpleToast;
    }

    /**
     * Returns null for a null view, so callers must check the result before calling show; nothing
     * is shown here.
     */
    public static Toast makeViewToast(Context context, View view, int duration, int gravity, int xOffset, int yOffset) {
        if (view == null) {
            return null;
        }
        Toast toast = new Toast(context.getApplicationContext());
        ToastNougat.hook(toast);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setView(view);
        return toast;
    }

    /**
     * A null context is ignored silently, and text is not checked.
     */
    private static void show(Context context, String text, int duration, boolean unthemed) {
        if (context == null) {
            return;
        }
        makeSimpleToast(context, text, duration, unthemed).show();
    }

    public static void showByTheme(Context context, String text) {
        showByTheme(context, text, 0);
    }

    private static void showIcon(Context context, String text, int iconResId, int duration, boolean unthemed) {
        if (context == null) {
            return;
        }
        // The icon layout's background goes on its child R.id.toast, while the alpha dims the
        // whole root.
        View inflate = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.uispecs_view_toast, null);
        Drawable drawable;
        if (unthemed) {
            drawable = context.getDrawable(R.drawable.uispecs_toast_untheme_bg);
            inflate.setAlpha(0.7f);
        } else {
            drawable = context.getDrawable(R.drawable.uispecs_toast_theme_bg);
        }
        if (drawable != null) {
            if (!unthemed) {
                // Colors here come from the ThingTheme singleton, whereas makeSimpleToast reads
                // its theme colors from resources.
                DrawableUtils.tintDrawable(drawable, ThingTheme.INSTANCE.B1().getN5());
            }
            inflate.findViewById(R.id.toast).setBackground(drawable);
        }
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_icon);
        // With iconResId 0, the ImageView keeps whatever the layout gives it and no color filter
        // is applied.
        if (iconResId != 0) {
            imageView.setImageResource(iconResId);
            if (!unthemed) {
                // SRC_IN repaints the icon's opaque pixels in the same theme color used for the
                // text below.
                imageView.setColorFilter(ThingTheme.INSTANCE.B1().N5().getN1(), PorterDuff.Mode.SRC_IN);
            }
        }
        TextView textView = (TextView) inflate.findViewById(R.id.tv_tip);
        if (unthemed) {
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        }
        textView.setText(text);
        // Built with the caller's context, not the application context used elsewhere in this
        // class.
        Toast toast = new Toast(context);
        ToastNougat.hook(toast);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, the toast is dropped before show is ever called.
        if (windowManager == null) {
            return;
        }
        // The offset puts the toast's top 120dp above mid-screen. For example,
        // a 2400px display at density 3 gives 1200 - 360 = 840px.
        toast.setGravity(Gravity.TOP, 0, (windowManager.getDefaultDisplay().getHeight() / 2) - ThingSizeUtils.dip2px(context, 120.0f));
        toast.setDuration(duration);
        toast.setView(inflate);
        toast.show();
    }

    public static void showIconByTheme(Context context, String text, ToastIcon toastIcon) {
        showIconByTheme(context, text, toastIcon.getResId(), 0);
    }
}
