/*
 * Throttles a view's clicks, and shows or hides views, ignoring a null view.
 */
package com.calverex.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

public class ViewUtil {
    private static final long REPEAT_INTERVAL_MS = 500;

    /** Clicks that follow one another within half a second count once. */
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Time of the last accepted click for this wrapper; zero at first, so the first click
            // always passes.
            private long last;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                // Dropped clicks leave last alone: with a click accepted at 1000 ms, one at 1300
                // is dropped and one at 1500 passes.
                if (last != 0 && now - last < REPEAT_INTERVAL_MS) {
                    return;
                }
                last = now;
                // A null listener still arms the throttle.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
