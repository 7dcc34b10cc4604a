/*
 * Tracks one indicator of each kind in static fields: the in-page view weakly, the full-page and
 * success dialogs strongly. Each show method first hides the indicator of its own kind, so a
 * second call replaces the first instead of stacking. The in-page form is added centred to the
 * activity's content frame; the full-page form is a non-cancelable dialog that, for an activity
 * context, is dismissed when that activity is destroyed. Hide methods may be called when nothing
 * is shown; they then only clear the field.
 */
package com.calverex.smart.uispecs.component;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Loading indicators: in the page (a spinner over the activity's content, which stays usable
 * around it), over the full page (a dialog that blocks the screen) and a short success note.
 */
public class ProgressUtils {
    /**
     * Weak, so a spinner left in a destroyed page's views does not keep that activity reachable
     * from this static.
     */
    private static WeakReference<View> sInPage;
    private static Dialog sFullPage;
    /**
     * Cleared only by hideSuccAndFailView or a later showSuccView, unlike sFullPage, which its
     * owner's destruction also clears.
     */
    private static Dialog sSuccess;

    /** The spinner over the page of a context that is an activity; nothing for another context. */
    public static void showLoadViewInPage(android.content.Context context) {
        if (context instanceof Activity) {
            showLoadViewInPage((Activity) context);
        }
    }

    /** The spinner with a text over the page of a context that is an activity; nothing for another context. */
    public static void showLoadViewInPage(android.content.Context context, String text) {
        if (context instanceof Activity) {
            showLoadViewInPage((Activity) context, text);
        }
    }

    public static void showLoadViewInPage(Activity activity) {
        // No view is added to a page that is already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Removes the previous spinner even if it sits in another activity, since only one is
        // tracked.
        hideLoadingViewInPage();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ProgressBar bar = new ProgressBar(activity);
        bar.setId(com.calverex.smart.uispecs.R.id.uispecs_loading_in_page);
        // The content frame takes FrameLayout params, so Gravity.CENTER places the spinner in the
        // middle of the page over the other views.
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sInPage = new WeakReference<>(bar);
    }

    /** The spinner with a line of text under it. */
    public static void showLoadViewInPage(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideLoadingViewInPage();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setId(com.calverex.smart.uispecs.R.id.uispecs_loading_in_page);
        box.addView(new ProgressBar(activity));
        TextView label = new TextView(activity);
        label.setText(text);
        box.addView(label);
        content.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sInPage = new WeakReference<>(box);
    }

    public static void hideLoadingViewInPage() {
        View bar = sInPage == null ? null : sInPage.get();
        // A collected reference, or a view with no ViewGroup parent, leaves nothing to remove.
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        sInPage = null;
    }

    public static void showLoadingViewFullPage(Context context) {
        // Null contexts and finishing activities are ignored; any other context goes on to build
        // the dialog.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        hideLoadingViewFullPage();
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Back presses and outside taps cannot close it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        sFullPage = dialog;
        if (context instanceof Activity) {
            dismissOnDestroy((Activity) context, dialog);
        }
    }

    private static void dismissOnDestroy(final Activity owner, final Dialog dialog) {
        // The Application reports every activity's destruction, so the owner is picked out by
        // identity below.
        final Application app = owner.getApplication();
        final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (a != owner) {
                    return;
                }
                // Unregistered first so this runs once and the Application stops holding the owner
                // and the dialog.
                app.unregisterActivityLifecycleCallbacks(this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clears the static only when it still points at this dialog, so a newer one shown
                // since stays tracked.
                if (sFullPage == dialog) {
                    sFullPage = null;
                }
            }
        };
        app.registerActivityLifecycleCallbacks(callbacks);
        // Any dismissal removes the lifecycle callback; a dismiss listener set later on the
        // returned dialog replaces this one, and the callback then stays registered until the
        // owner is destroyed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface d) {
                app.unregisterActivityLifecycleCallbacks(callbacks);
            }
        });
    }

    public static Dialog showLoadingViewFullPageWithDialog(Activity activity) {
        showLoadingViewFullPage(activity);
        // If the activity was null or finishing nothing is shown, and whatever dialog was tracked
        // before, possibly null, is returned.
        return sFullPage;
    }

    public static void hideLoadingViewFullPage() {
        if (sFullPage != null && sFullPage.isShowing()) {
            sFullPage.dismiss();
        }
        sFullPage = null;
    }

    /** A note that tells a step went well; hideSuccAndFailView takes it away. */
    public static void showSuccView(Context context, String message) {
        if (context == null) {
            return;
        }
        hideSuccAndFailView();
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        // Black at alpha 0xCC, about 80% opaque, behind the white text.
        box.setBackgroundColor(0xCC000000);
        // 16 dp in pixels, e.g. 48 at density 3.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        box.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(box);
        // A Dialog is cancelable by default, so the user can also close this note.
        dialog.show();
        sSuccess = dialog;
    }

    public static void hideSuccAndFailView() {
        if (sSuccess != null && sSuccess.isShowing()) {
            sSuccess.dismiss();
        }
        sSuccess = null;
    }
}
