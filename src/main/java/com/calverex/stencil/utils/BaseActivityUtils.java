/*
 * Starts and closes activities, then replaces the window transition with a pair of animations
 * picked by a small integer code. Each public method makes the activity call first and calls
 * overridePendingTransition right after it, because that override applies to the transition just
 * requested. When finish is true, the current activity closes after the new one has been started.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.Intent;

import com.calverex.smart.base.R;

/**
 * Opens and closes screens with the kit's page animations: 0 none, 1 from the right, 2 fade,
 * 3 up from the bottom, 4 down to the bottom; a plain back slides out to the right.
 */
public class BaseActivityUtils {

    /**
     * Pairs slide-in-left with slide-out-right, the reverse of code 1, so the previous screen
     * appears to come back from the left.
     */
    public static void back(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static void back(Activity activity, int animType) {
        activity.finish();
        overrideAnimation(activity, animType);
    }

    public static void startActivity(Activity activity, Intent intent, int animType, boolean finish) {
        activity.startActivity(intent);
        overrideAnimation(activity, animType);
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animType, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        overrideAnimation(activity, animType);
        if (finish) {
            activity.finish();
        }
    }

    private static void overrideAnimation(Activity activity, int animType) {
        switch (animType) {
            case 1:
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2:
                activity.overridePendingTransition(R.anim.easein, R.anim.easeout);
                break;
            case 3:
                activity.overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
                break;
            case 4:
                activity.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
                break;
            default:
                // Any code outside 1 to 4, 0 included, turns the transition off, since 0 means no
                // animation for both the entering and the leaving screen.
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}
