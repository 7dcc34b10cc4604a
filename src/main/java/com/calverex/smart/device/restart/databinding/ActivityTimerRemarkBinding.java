/*
 * View binding for the timer remark screen. inflate creates the layout detached, attaches it if
 * asked and hands the root to bind. bind requires an action bar view and a RecyclerView, and
 * builds the binding only when both are found.
 */
package com.calverex.smart.device.restart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.device.restart.R;

import kotlin.time.ThrowHelper;

public final class ActivityTimerRemarkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View actionBarLayout;
    @NonNull
    public final RecyclerView rvChooseClockDay;

    @NonNull
    public static ActivityTimerRemarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // With attachToRoot true the parent must be non-null, because attaching is done by hand
        // after a detached inflate.
        View root = inflater.inflate(R.layout.activity_timer_remark, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTimerRemarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private ActivityTimerRemarkBinding(@NonNull LinearLayout rootView, @NonNull View actionBarLayout, @NonNull RecyclerView rvChooseClockDay) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.rvChooseClockDay = rvChooseClockDay;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The root must be a LinearLayout; the cast only runs after both lookups succeed.
     */
    @NonNull
    public static ActivityTimerRemarkBinding bind(@NonNull View rootView) {
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            int id2 = R.id.rv_choose_clock_day;
            RecyclerView rvChooseClockDay = (RecyclerView) ViewBindings.findChildViewById(rootView, id2);
            if (rvChooseClockDay != null) {
                return new ActivityTimerRemarkBinding((LinearLayout) rootView, actionBarLayout, rvChooseClockDay);
            }
            // If only the RecyclerView is missing, id becomes rv_choose_clock_day. If the action
            // bar is missing, the RecyclerView is never searched and id stays action_bar_layout.
            id = id2;
        }
        // The null return is only reached if throwNullPointer returns.
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
