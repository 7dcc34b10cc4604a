/*
 * Binds the pop_list_title_only_item layout: a LinearLayout root holding a single TextView,
 * tvName. inflate creates the view and passes it to bind. bind builds the binding when tvName is
 * found below the root; otherwise it reports tvName's resource name.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

import kotlin.time.BindingThrowHelper;

public final class PopListTitleOnlyItemBinding implements ViewBinding {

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
    public static PopListTitleOnlyItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    private PopListTitleOnlyItemBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.tvName = textView;
    }

    @NonNull
    public static PopListTitleOnlyItemBinding bind(@NonNull View view) {
        // With only one child to find, id never changes, so any failure message names tvName.
        int id = R.id.tvName;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            // The cast requires the root of the bound view to be a LinearLayout.
            return new PopListTitleOnlyItemBinding((LinearLayout) view, textView);
        }
        BindingThrowHelper.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static PopListTitleOnlyItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.pop_list_title_only_item, viewGroup, false);
        // viewGroup must be non-null here, since addView is invoked on it without a check.
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
