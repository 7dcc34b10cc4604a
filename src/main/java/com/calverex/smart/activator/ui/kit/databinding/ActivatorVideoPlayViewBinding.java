/*
 * Binds the activator_video_play_view layout, a ConstraintLayout root with a progress bar and a
 * VideoView from the project's viewutil package. inflate creates the layout and calls bind, which
 * finds pb and then videoView and returns both, or throws a NullPointerException that names the
 * first missing ID.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.viewutil.VideoView;

public final class ActivatorVideoPlayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final VideoView videoView;

  private ActivatorVideoPlayViewBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pb,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.pb = pb;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorVideoPlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorVideoPlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root is returned; adding it to the parent when
    // attachToParent is true needs a non-null parent.
    View root = inflater.inflate(R.layout.activator_video_play_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorVideoPlayViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.videoView;
      // The found view is assigned to the project VideoView type, so a view with this ID but of
      // another class fails with ClassCastException rather than the missing-view error.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast unchecked to ConstraintLayout, the type getRoot() returns.
      return new ActivatorVideoPlayViewBinding((ConstraintLayout) rootView, pb, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
