/*
 * Binds the activity_panel_video_guide_fullscreen layout to typed fields: close, guide_container
 * and the player's TextureView. Unlike the windowed video guide, there is no card container around
 * the surface. inflate creates the tree and bind resolves the three children in order, building
 * the holder only when all exist and otherwise reporting the first missing id.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

public final class ActivityPanelVideoGuideFullscreenBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ConstraintLayout guideContainer;

    @NonNull
    public final TextureView playerSurface;

    /**
     * Reachable only through bind, which guarantees that each argument is non-null.
     */
    private ActivityPanelVideoGuideFullscreenBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView close, @NonNull ConstraintLayout guideContainer,
            @NonNull TextureView playerSurface) {
        this.rootView = rootView;
        this.close = close;
        this.guideContainer = guideContainer;
        this.playerSurface = playerSurface;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPanelVideoGuideFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent: no layout params are derived from a container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPanelVideoGuideFullscreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the returned view is the layout's own root. The parent, when present,
        // contributes layout params only.
        View root = inflater.inflate(R.layout.activity_panel_video_guide_fullscreen, parent, false);
        // A true flag with a null parent fails at addView, so callers must pair them.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPanelVideoGuideFullscreenBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each of the three searches, so leaving the block early leaves it
        // equal to the missing view's id. For example, a missing surface gives
        // R.id.player_surface.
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

            id = R.id.player_surface;
            TextureView playerSurface = (TextureView) ViewBindings.findChildViewById(rootView, id);
            if (playerSurface == null) {
                break missingId;
            }

            // All three views were found. The cast assumes the root element is a FrameLayout.
            return new ActivityPanelVideoGuideFullscreenBinding((FrameLayout) rootView, close,
                    guideContainer, playerSurface);
        }
        // The resource name, such as package:id/close, is what the failure message reports.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
