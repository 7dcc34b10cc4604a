/*
 * Wraps the dialog_custom layout, whose root ConstraintLayout is exposed both as the root and as
 * cardItemFx, together with two text views and a selection image. inflate creates the tree and
 * delegates to bind. bind takes the root directly and then looks up the three children in order,
 * returning a holder only if each is found.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

public final class DialogCustomBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout cardItemFx;

    @NonNull
    public final TextView instructions;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView tip;

    /**
     * The constructor receives the same ConstraintLayout twice when called from bind: once as
     * rootView and once as cardItemFx.
     */
    private DialogCustomBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout cardItemFx, @NonNull TextView instructions,
            @NonNull ImageView ivSelect, @NonNull TextView tip) {
        this.rootView = rootView;
        this.cardItemFx = cardItemFx;
        this.instructions = instructions;
        this.ivSelect = ivSelect;
        this.tip = tip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not turned into layout params and the
        // view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the dialog root as the returned view. The
        // optional attach is done by hand below.
        View root = inflater.inflate(R.layout.dialog_custom, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // cardItemFx is the root view itself rather than a descendant, so it needs no lookup
            // and cannot be missing. The cast requires the root to be a ConstraintLayout.
            ConstraintLayout cardItemFx = (ConstraintLayout) rootView;

            // id is first assigned here, before any break can occur, so the failure path always
            // sees a defined value. A layout without instructions exits with id ==
            // R.id.instructions.
            id = R.id.instructions;
            TextView instructions = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (instructions == null) {
                break missingId;
            }

            id = R.id.ivSelect;
            ImageView ivSelect = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.tip;
            TextView tip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }

            // Reached when instructions, ivSelect and tip all resolved.
            return new DialogCustomBinding((ConstraintLayout) rootView, cardItemFx, instructions, ivSelect,
                    tip);
        }
        // Builds the error message from the missing view's resource name, such as package:id/tip.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
