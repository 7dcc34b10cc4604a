/*
 * Exposes the views of the activity_panel_video_guide layout as typed fields: a close image, the
 * guide container, a TextureView used as the player surface and the card that holds it. inflate
 * produces the view tree and delegates to bind. bind looks up the four children one after another
 * and constructs the holder only when all are present; otherwise it reports the first missing id.
 * The instance stays tied to the single tree it was bound to.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

public final class ActivityPanelVideoGuideBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ConstraintLayout guideContainer;

    @NonNull
    public final TextureView playerSurface;

    @NonNull
    public final CardView playerViewContainer;

    /**
     * Called only from bind with non-null views, which keeps every public field non-null.
     */
    private ActivityPanelVideoGuideBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
            @NonNull ConstraintLayout guideContainer, @NonNull TextureView playerSurface,
            @NonNull CardView playerViewContainer) {
        this.rootView = rootView;
        this.close = close;
        this.guideContainer = guideContainer;
        this.playerSurface = playerSurface;
        this.playerViewContainer = playerViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPanelVideoGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPanelVideoGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. parent, if given, only shapes the layout params, and
        // the optional attach happens next so the inflated root still reaches bind.
        View root = inflater.inflate(R.layout.activity_panel_video_guide, parent, false);
        // Requires a non-null parent when attachToParent is true, otherwise addView is invoked on
        // null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPanelVideoGuideBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order: close, guide_container, player_surface,
        // player_view_container. id always holds the id of the lookup in progress, so on a break
        // it names the missing view. For example, a layout without the card exits with id ==
        // R.id.player_view_container.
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

            id = R.id.player_view_container;
            CardView playerViewContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (playerViewContainer == null) {
                break missingId;
            }

            // Every lookup succeeded. The root must be a FrameLayout for this cast.
            return new ActivityPanelVideoGuideBinding((FrameLayout) rootView, close, guideContainer,
                    playerSurface, playerViewContainer);
        }
        // getResourceName yields a name like package:id/player_surface, which makes the failure
        // message readable instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
