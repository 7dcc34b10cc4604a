/*
 * Holds typed references to the views of the activity_panel_image_guide_fullscreen layout: a close
 * image, the guide container, a ViewPager2 and its TabLayout. Inflation goes through inflate,
 * which hands the inflated root to bind. bind resolves the children in a fixed order and either
 * returns a fully populated holder or reports the first id it could not find. Unlike the windowed
 * image guide, there is no card wrapping the pager.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

public final class ActivityPanelImageGuideFullscreenBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ConstraintLayout guideContainer;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabs;

    /**
     * Only bind calls this, after confirming that none of the four child views is null.
     */
    private ActivityPanelImageGuideFullscreenBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView close, @NonNull ConstraintLayout guideContainer,
            @NonNull ViewPager2 pager, @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.close = close;
        this.guideContainer = guideContainer;
        this.pager = pager;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPanelImageGuideFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form for a detached root: with no parent, the root element's layout
        // attributes are not converted into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPanelImageGuideFullscreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent generate matching layout params without attaching. The
        // explicit addView below keeps the return value pointing at the inflated root, which bind
        // needs.
        View root = inflater.inflate(R.layout.activity_panel_image_guide_fullscreen, parent, false);
        // When this flag is true, parent must be supplied, since it receives addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPanelImageGuideFullscreenBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block ends at the first null lookup. Because id is reassigned before each
        // search, its value on exit identifies that view. For example, a layout lacking tabs exits
        // with id == R.id.tabs.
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

            id = R.id.tabs;
            TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // All four views were found. rootView itself must be a FrameLayout for this cast to
            // succeed.
            return new ActivityPanelImageGuideFullscreenBinding((FrameLayout) rootView, close,
                    guideContainer, pager, tabs);
        }
        // Converts the missing id into a resource name such as package:id/tabs for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
