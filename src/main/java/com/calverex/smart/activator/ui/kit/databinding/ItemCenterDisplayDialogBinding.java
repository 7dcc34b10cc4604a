/*
 * Holds typed references to the views of the item_center_display_dialog layout: a LinearLayout
 * root, an icon ImageView and the tv_ssid TextView. Both inflate overloads build the layout and
 * hand its root to bind. bind looks up each required child by ID and constructs the binding only
 * when all of them are found. It can also be called on a view that was inflated elsewhere.
 */
package com.calverex.smart.activator.ui.kit.databinding;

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

import com.calverex.smart.activator.ui.kit.R;

import kotlin.time.BindingThrowHelper;

public final class ItemCenterDisplayDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvSsid;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemCenterDisplayDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    private ItemCenterDisplayDialogBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.ivIcon = imageView;
        this.tvSsid = textView;
    }

    @NonNull
    public static ItemCenterDisplayDialogBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so that, when a lookup fails, it holds the ID that
        // was not found. For example, if iv_icon is present but tv_ssid is absent, the failure
        // message carries tv_ssid's resource name.
        int id = R.id.iv_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.tv_ssid;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new ItemCenterDisplayDialogBinding((LinearLayout) view, imageView, textView);
            }
        }
        BindingThrowHelper.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemCenterDisplayDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with false lets the parent supply layout params while keeping the
        // returned view as the item root, which is what bind expects. Attaching is left to the
        // branch below.
        View viewInflate = layoutInflater.inflate(R.layout.item_center_display_dialog, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
