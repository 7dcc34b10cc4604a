/*
 * Wraps one inflated Wi-Fi row so callers reach its icon, name, 5G tag and lock icon as typed
 * fields instead of repeated id lookups. inflate builds the row from its layout and hands the new
 * root to bind. bind finds the four children by id under that root and passes them, in id order,
 * to the private constructor, which casts each one by position. Nothing is cached or shared, so
 * every call yields a new object over the views it was given.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;

/** Typed handle to the activator_recycle_wifi_list_item layout (one Wi-Fi row). */
public final class ActivatorRecycleWifiListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconWifi;

    @NonNull
    public final TextView tvWifiName;

    @NonNull
    public final TextView tv5gTag;

    @NonNull
    public final ImageView iconLock;

    /**
     * views must arrive in the order of bind's id array: views[2] becomes tv5gTag, so reordering
     * only one side casts the wrong view or throws ClassCastException.
     */
    private ActivatorRecycleWifiListItemBinding(@NonNull LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.iconWifi = (ImageView) views[0];
        this.tvWifiName = (TextView) views[1];
        this.tv5gTag = (TextView) views[2];
        this.iconLock = (ImageView) views[3];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Finds each bound view; a missing one is an error naming its id. */
    @NonNull
    public static ActivatorRecycleWifiListItemBinding bind(@NonNull View view) {
        int[] ids = {R.id.iconWifi, R.id.tvWifiName, R.id.tv_5g_tag, R.id.iconLock};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The cast happens only after all four ids are found; a layout whose root is not a
        // LinearLayout fails here.
        return new ActivatorRecycleWifiListItemBinding((LinearLayout) view, views);
    }

    @NonNull
    public static ActivatorRecycleWifiListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activator_recycle_wifi_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
