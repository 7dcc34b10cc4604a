/*
 * Wraps the pop_list_title_arrow_item layout: a LinearLayout root with an ImageView (iv_arrow) and
 * a TextView (tvName). Both inflate overloads end in bind. bind checks iv_arrow first, then
 * tvName, and builds the binding only when both exist. A missing child is reported by resource
 * name through BindingThrowHelper.fail.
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

public final class PopListTitleArrowItemBinding implements ViewBinding {

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvName;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PopListTitleArrowItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // This form is the same as passing no parent and false, so the root is neither given
        // layout params nor attached.
        return inflate(layoutInflater, null, false);
    }

    private PopListTitleArrowItemBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.ivArrow = imageView;
        this.tvName = textView;
    }

    @NonNull
    public static PopListTitleArrowItemBinding bind(@NonNull View view) {
        // id is reassigned before the tvName lookup so the failure message always names whichever
        // of the two views was missing first.
        int id = R.id.iv_arrow;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.tvName;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new PopListTitleArrowItemBinding((LinearLayout) view, imageView, textView);
            }
        }
        BindingThrowHelper.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static PopListTitleArrowItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The inflater is told not to attach so that it returns the item root itself. With
        // attachment it would return the parent, which bind could not use as this layout's root.
        View viewInflate = layoutInflater.inflate(R.layout.pop_list_title_arrow_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
