/*
 * Gives typed access to the dialog_policy_authorize layout: a ThingCommonButton, a CheckBox, a
 * close image, the LinearLayout that wraps the check row, and two text views. inflate creates the
 * tree and passes its root to bind. bind searches for the six children in a fixed order and builds
 * the holder only if all are present. If any is absent, it reports the first missing id.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.panel.commons.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;

import kotlin.time.ThrowHelper;

public final class DialogPolicyAuthorizeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ThingCommonButton btConfirmCheck;

    @NonNull
    public final CheckBox cbAgree;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llCheck;

    @NonNull
    public final TextView tvPolicy;

    @NonNull
    public final TextView tvTittle;

    /**
     * Private; bind supplies six non-null children plus the root, so every public field refers to
     * a real view.
     */
    private DialogPolicyAuthorizeBinding(@NonNull LinearLayout rootView,
            @NonNull ThingCommonButton btConfirmCheck, @NonNull CheckBox cbAgree,
            @NonNull ImageView ivClose, @NonNull LinearLayout llCheck, @NonNull TextView tvPolicy,
            @NonNull TextView tvTittle) {
        this.rootView = rootView;
        this.btConfirmCheck = btConfirmCheck;
        this.cbAgree = cbAgree;
        this.ivClose = ivClose;
        this.llCheck = llCheck;
        this.tvPolicy = tvPolicy;
        this.tvTittle = tvTittle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPolicyAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent leaves the root detached and without container-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPolicyAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the returned view is the layout's LinearLayout
        // root. Attachment, if requested, is performed explicitly.
        View root = inflater.inflate(R.layout.dialog_policy_authorize, parent, false);
        // Precondition: attachToParent true requires a non-null parent, because addView is called
        // on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPolicyAuthorizeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go bt_confirm_check, cb_agree, iv_close, ll_check, tv_policy, tv_tittle, and the
        // first null ends the block. Only that one view is reported: if ll_check and tv_policy are
        // both absent, id exits as R.id.ll_check, because tv_policy is never searched.
        missingId: {
            id = R.id.bt_confirm_check;
            // The cast requires the view with this id to be a ThingCommonButton. A different type
            // throws ClassCastException rather than taking the missing-view path.
            ThingCommonButton btConfirmCheck = (ThingCommonButton) ViewBindings.findChildViewById(rootView, id);
            if (btConfirmCheck == null) {
                break missingId;
            }

            id = R.id.cb_agree;
            CheckBox cbAgree = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbAgree == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_check;
            LinearLayout llCheck = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llCheck == null) {
                break missingId;
            }

            id = R.id.tv_policy;
            TextView tvPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPolicy == null) {
                break missingId;
            }

            id = R.id.tv_tittle;
            TextView tvTittle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTittle == null) {
                break missingId;
            }

            // All six views resolved. The root must be a LinearLayout for this cast.
            return new DialogPolicyAuthorizeBinding((LinearLayout) rootView, btConfirmCheck, cbAgree,
                    ivClose, llCheck, tvPolicy, tvTittle);
        }
        // Converts the missing id into its resource name, such as package:id/cb_agree, so the
        // failure message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
