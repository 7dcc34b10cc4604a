/*
 * Gives typed access to the views of the activity_panel_image_guide layout, so callers use fields
 * such as pager or tabs instead of looking views up by id. Either inflate overload inflates the
 * layout and passes the root to bind. bind looks up the five children in a fixed order and builds
 * the holder only when every one is found. The fields are final and set once, so an instance
 * always refers to one inflated view tree.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

public final class ActivityPanelImageGuideBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ConstraintLayout guideContainer;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final CardView pagerContainer;

    @NonNull
    public final TabLayout tabs;

    /**
     * Private, so every instance comes from bind, which has already checked each argument for
     * null.
     */
    private ActivityPanelImageGuideBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
            @NonNull ConstraintLayout guideContainer, @NonNull ViewPager2 pager,
            @NonNull CardView pagerContainer, @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.close = close;
        this.guideContainer = guideContainer;
        this.pager = pager;
        this.pagerContainer = pagerContainer;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPanelImageGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the XML layout parameters of the root element are not applied and the
        // root stays unattached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPanelImageGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout params. Attaching
        // is done explicitly below because LayoutInflater returns the parent, not the inflated
        // root, when it attaches.
        View root = inflater.inflate(R.layout.activity_panel_image_guide, parent, false);
        // Precondition: parent must be non-null whenever attachToParent is true, because addView
        // is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPanelImageGuideBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the view that
        // was not found. For example, if close and guide_container resolve but pager does not, id
        // equals R.id.pager when control leaves the block.
        missingId: {
            id = R.id.close;
            ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.guide_container;
            ConstraintLayout guideContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (guideContainer == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.pager_container;
            CardView pagerContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (pagerContainer == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed. The cast requires the layout's root
            // element to be a FrameLayout, otherwise it throws ClassCastException.
            return new ActivityPanelImageGuideBinding((FrameLayout) rootView, close, guideContainer,
                    pager, pagerContainer, tabs);
        }
        // Turns the numeric id of the first missing view into its resource name, of the form
        // package:id/pager, so the failure message names a readable view.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
