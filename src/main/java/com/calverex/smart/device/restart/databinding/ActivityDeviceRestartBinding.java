/*
 * View binding for the device restart screen, holding typed references to the action bar and the
 * two restart rows. inflate loads the layout detached, attaches it to the parent only when asked,
 * then hands the root to bind. bind looks up each required child in a fixed order and stops at the
 * first one missing.
 */
package com.calverex.smart.device.restart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.device.restart.R;
import com.calverex.smart.uispecs.component.AdaptiveItemView;

import kotlin.time.ThrowHelper;

public final class ActivityDeviceRestartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View actionBarLayout;
    @NonNull
    public final AdaptiveItemView rlImmediatelyRestart;
    @NonNull
    public final AdaptiveItemView rlTimerRestart;

    @NonNull
    public static ActivityDeviceRestartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // attachToRoot false keeps the returned root as the layout's own view rather than the
        // parent. Attaching is done by hand below, so parent must be non-null whenever
        // attachToRoot is true.
        View root = inflater.inflate(R.layout.activity_device_restart, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceRestartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private ActivityDeviceRestartBinding(@NonNull LinearLayout rootView, @NonNull View actionBarLayout, @NonNull AdaptiveItemView rlImmediatelyRestart, @NonNull AdaptiveItemView rlTimerRestart) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.rlImmediatelyRestart = rlImmediatelyRestart;
        this.rlTimerRestart = rlTimerRestart;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * rootView must be a LinearLayout; the cast only runs after all three lookups succeed.
     */
    @NonNull
    public static ActivityDeviceRestartBinding bind(@NonNull View rootView) {
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            int id2 = R.id.rlImmediatelyRestart;
            AdaptiveItemView rlImmediatelyRestart = (AdaptiveItemView) ViewBindings.findChildViewById(rootView, id2);
            if (rlImmediatelyRestart != null) {
                int id3 = R.id.rlTimerRestart;
                AdaptiveItemView rlTimerRestart = (AdaptiveItemView) ViewBindings.findChildViewById(rootView, id3);
                if (rlTimerRestart != null) {
                    return new ActivityDeviceRestartBinding((LinearLayout) rootView, actionBarLayout, rlImmediatelyRestart, rlTimerRestart);
                }
                // id ends up holding the first missing view's id; for example, with both rows
                // missing it names rlImmediatelyRestart, because rlTimerRestart is never searched.
                id = id3;
            } else {
                id = id2;
            }
        }
        // The message names the missing view by its resource name; the null return is only reached
        // if throwNullPointer returns.
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
