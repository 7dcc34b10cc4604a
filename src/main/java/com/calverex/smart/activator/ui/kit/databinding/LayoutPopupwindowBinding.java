/*
 * Gives typed access to the layout_popupwindow views: a FrameLayout root and three TextViews,
 * btn_manual, btn_try_again and tv_timeout_tips. inflate builds the layout and delegates to bind.
 * bind searches for the three children in that order and creates the binding only if every one is
 * present. Otherwise it passes the resource name of the first missing ID to
 * BindingThrowHelper.fail.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

import kotlin.time.BindingThrowHelper;

public final class LayoutPopupwindowBinding implements ViewBinding {

    @NonNull
    public final TextView btnManual;

    @NonNull
    public final TextView btnTryAgain;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvTimeoutTips;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutPopupwindowBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    private LayoutPopupwindowBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = frameLayout;
        this.btnManual = textView;
        this.btnTryAgain = textView2;
        this.tvTimeoutTips = textView3;
    }

    @NonNull
    public static LayoutPopupwindowBinding bind(@NonNull View view) {
        // Each nested check reassigns id first, so the failure message names the exact view that
        // was missing. For example, if btn_manual and btn_try_again are found but tv_timeout_tips
        // is not, id still holds R.id.tv_timeout_tips when fail is reached.
        int id = R.id.btn_manual;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.btn_try_again;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                id = R.id.tv_timeout_tips;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView3 != null) {
                    // The root must be a FrameLayout for this cast to succeed.
                    return new LayoutPopupwindowBinding((FrameLayout) view, textView, textView2, textView3);
                }
            }
        }
        BindingThrowHelper.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static LayoutPopupwindowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The inflater gets the parent for layout params but is told not to attach. That way it
        // returns the popup root rather than the parent, and bind can cast that root to
        // FrameLayout.
        View viewInflate = layoutInflater.inflate(R.layout.layout_popupwindow, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
