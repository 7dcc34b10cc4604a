/*
 * Wraps the fragment_policy_authorize layout, which exposes only its FrameLayout root and no named
 * children. inflate creates the tree and bind wraps the root after a null check.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

public final class FragmentPolicyAuthorizeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private FragmentPolicyAuthorizeBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPolicyAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPolicyAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflated FrameLayout itself is returned to bind.
        View root = inflater.inflate(R.layout.fragment_policy_authorize, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPolicyAuthorizeBinding bind(@NonNull View rootView) {
        // This is the only check, since no child views are looked up. Any non-null root is
        // accepted, but the cast requires a FrameLayout.
        if (rootView != null) {
            return new FragmentPolicyAuthorizeBinding((FrameLayout) rootView);
        }
        // A null root is reported with the parameter name rootView instead of a resource name.
        ThrowHelper.throwNullPointer("rootView");
        return null;
    }
}
