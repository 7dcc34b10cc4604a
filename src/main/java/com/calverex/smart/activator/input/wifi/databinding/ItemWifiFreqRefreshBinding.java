/*
 * Wraps the refresh row of the hotspot list: an outer LinearLayout and its refresh image, found
 * under the row's root. inflate makes the row unattached, optionally adds it to parent, and then
 * binds it. bind casts the root and hands both views over in id order only after both lookups
 * succeed.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;

/** Typed handle to the item_wifi_freq_refresh layout (the hotspot list's refresh row). */
public final class ItemWifiFreqRefreshBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llRefresh;

    @NonNull
    public final ImageView ivRefresh;

    /**
     * views[0] is ll_refresh and views[1] is iv_refresh, as in bind's id array; both are cast here
     * by position.
     */
    private ItemWifiFreqRefreshBinding(@NonNull LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.llRefresh = (LinearLayout) views[0];
        this.ivRefresh = (ImageView) views[1];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Finds each bound view; a missing one is an error naming its id. */
    @NonNull
    public static ItemWifiFreqRefreshBinding bind(@NonNull View view) {
        int[] ids = {R.id.ll_refresh, R.id.iv_refresh};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root must itself be a LinearLayout, and this is checked only after both ids are
        // found.
        return new ItemWifiFreqRefreshBinding((LinearLayout) view, views);
    }

    @NonNull
    public static ItemWifiFreqRefreshBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_wifi_freq_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
