/*
 * Static one-call wrappers around platform APIs missing from older Android releases (display
 * cutout modes, precomputed text parameters, media session caller info and accessibility
 * headings), so callers must check the device SDK level first.
 */
package androidx.activity;

import android.media.session.MediaSessionManager;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;

/** Outlined platform API calls of the app (not androidx.activity's). */
public abstract class PlatformApiHelper {
    public static void setCutoutModeAlways(WindowManager.LayoutParams layoutParams) {
        // ALWAYS lets content extend into a display cutout on every edge, while SHORT_EDGES below
        // allows it on the short edges only.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    public static PrecomputedText.Params.Builder newPrecomputedTextParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void newRemoteUserInfo(int pid, int uid, String packageName) {
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static void setAccessibilityHeading(View view) {
        view.setAccessibilityHeading(true);
    }

    public static void setCutoutModeShortEdges(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
