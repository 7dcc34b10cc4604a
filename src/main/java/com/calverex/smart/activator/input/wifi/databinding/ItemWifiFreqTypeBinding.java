/*
 * Binds the item_wifi_freq_type layout: inflate builds the view tree and hands it to bind, which
 * finds the refresh image and the title text by ID and wraps them with the root. After binding,
 * callers reach those two children through the public fields, and getRoot returns the LinearLayout
 * that was inflated or passed in.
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

import kotlin.time.ThrowHelper;

public final class ItemWifiFreqTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivRefreshWifi;

    @NonNull
    public final TextView tvTitle;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private ItemWifiFreqTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRefreshWifi,
                                    @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivRefreshWifi = ivRefreshWifi;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemWifiFreqTypeBinding bind(@NonNull View view) {
        // id holds the first required child view that could not be found
        int id;
        // Each lookup sets id before it searches, so breaking out of this block leaves id on the
        // view that was absent; the title is looked up only after the image is found.
        missingId: {
            id = R.id.iv_refresh_wifi;
            ImageView ivRefreshWifi = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivRefreshWifi == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the bound view itself to be a LinearLayout, so a root of any other
            // type fails here with a ClassCastException.
            return new ItemWifiFreqTypeBinding((LinearLayout) view, ivRefreshWifi, tvTitle);
        }
        // Reached only when a lookup returned null; the message carries the full resource name of
        // that id.
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemWifiFreqTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWifiFreqTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Parent goes to inflate with attach false, so the root gets layout params from the parent
        // without being added to it; the add happens below, and attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_wifi_freq_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
