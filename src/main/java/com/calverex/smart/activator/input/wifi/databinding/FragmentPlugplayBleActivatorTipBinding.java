/*
 * Gives the tip page typed access to its back icon and next button. inflate creates the layout
 * detached from parent, optionally adds it, and then runs bind on that same root. bind looks each
 * id up under the root and passes the results, in id order, to the constructor, which casts them
 * by position. The binding keeps the views it is given and holds no other state.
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

/** Typed handle to the fragment_plugplay_ble_activator_tip layout: the tip pages (Bluetooth pairing, Wi-Fi list failure) with a back icon and a next button. */
public final class FragmentPlugplayBleActivatorTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iMvback;

    @NonNull
    public final TextView btnDoneNext;

    /**
     * views[0] must be the iMvback ImageView and views[1] the btnDoneNext TextView, matching the
     * order of the id array in bind.
     */
    private FragmentPlugplayBleActivatorTipBinding(@NonNull LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.iMvback = (ImageView) views[0];
        this.btnDoneNext = (TextView) views[1];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Finds each bound view; a missing one is an error naming its id. */
    @NonNull
    public static FragmentPlugplayBleActivatorTipBinding bind(@NonNull View view) {
        int[] ids = {R.id.iMvback, R.id.btnDoneNext};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new FragmentPlugplayBleActivatorTipBinding((LinearLayout) view, views);
    }

    @NonNull
    public static FragmentPlugplayBleActivatorTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, not parent; with true,
        // bind would receive parent and would search and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_plugplay_ble_activator_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
