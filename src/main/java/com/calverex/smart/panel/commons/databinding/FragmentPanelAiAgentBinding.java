/*
 * Binds the fragment_panel_ai_agent layout, whose root is a FloatingAgentContainerView containing
 * a PullDownView. inflate creates the tree and calls bind. bind casts the root, looks up the
 * single pull-down child, and builds the holder when it is found. The root is exposed twice,
 * through getRoot and panelAiAgentContainer.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.panel.common.ai.FloatingAgentContainerView;
import com.calverex.smart.panel.common.ai.PullDownView;
import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

public final class FragmentPanelAiAgentBinding implements ViewBinding {
    @NonNull
    private final FloatingAgentContainerView rootView;

    @NonNull
    public final FloatingAgentContainerView panelAiAgentContainer;

    @NonNull
    public final PullDownView pullDownContainer;

    /**
     * bind passes the same container object as both rootView and panelAiAgentContainer.
     */
    private FragmentPanelAiAgentBinding(@NonNull FloatingAgentContainerView rootView,
            @NonNull FloatingAgentContainerView panelAiAgentContainer,
            @NonNull PullDownView pullDownContainer) {
        this.rootView = rootView;
        this.panelAiAgentContainer = panelAiAgentContainer;
        this.pullDownContainer = pullDownContainer;
    }

    @Override
    @NonNull
    public FloatingAgentContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPanelAiAgentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root receives no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPanelAiAgentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the FloatingAgentContainerView root, not the parent, is returned and
        // bound.
        View root = inflater.inflate(R.layout.fragment_panel_ai_agent, parent, false);
        // A true flag needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPanelAiAgentBinding bind(@NonNull View rootView) {
        // The cast happens before the labelled block, so a root of another type throws
        // ClassCastException instead of reporting a missing id.
        FloatingAgentContainerView panelAiAgentContainer = (FloatingAgentContainerView) rootView;
        int id;
        missingId: {
            // pull_down_container is the only child looked up. A null result exits with id holding
            // its id.
            id = R.id.pull_down_container;
            PullDownView pullDownContainer = (PullDownView) ViewBindings.findChildViewById(rootView, id);
            if (pullDownContainer == null) {
                break missingId;
            }

            return new FragmentPanelAiAgentBinding(panelAiAgentContainer, panelAiAgentContainer,
                    pullDownContainer);
        }
        // The failure message carries the resource name, such as package:id/pull_down_container.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
