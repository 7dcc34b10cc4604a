/*
 * Binds the pop_list_primary_secondary_item layout: a LinearLayout root holding an ImageView
 * (iv_tip) and two TextViews (tvBand, tvName). inflate creates the view and calls bind. bind looks
 * the three children up in that order and constructs the binding only when all are found.
 * Otherwise it reports the first missing ID by its resource name.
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

public final class PopListPrimarySecondaryItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivTip;

    @NonNull
    public final TextView tvBand;

    @NonNull
    public final TextView tvName;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PopListPrimarySecondaryItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    private PopListPrimarySecondaryItemBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.ivTip = imageView;
        this.tvBand = textView;
        this.tvName = textView2;
    }

    @NonNull
    public static PopListPrimarySecondaryItemBinding bind(@NonNull View view) {
        // id tracks the lookup in progress so that the fail call names the view that broke the
        // chain. For example, if iv_tip is found but tvBand is not, the message uses R.id.tvBand,
        // and tvName is never searched for.
        int id = R.id.iv_tip;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.tvBand;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.tvName;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    // The root view passed to bind must itself be a LinearLayout, or this cast
                    // throws.
                    return new PopListPrimarySecondaryItemBinding((LinearLayout) view, imageView, textView, textView2);
                }
            }
        }
        BindingThrowHelper.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static PopListPrimarySecondaryItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.pop_list_primary_secondary_item, viewGroup, false);
        if (attachToParent) {
            // addView on a null viewGroup would throw, so attachToParent may be true only when a
            // parent is given.
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
