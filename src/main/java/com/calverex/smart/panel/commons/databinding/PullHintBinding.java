/*
 * Binds the pull_hint layout, a LinearLayout root with one image and one text view. bind looks up
 * both children by id and returns a binding when both exist. Otherwise it builds an error message
 * from the id that failed.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

public final class PullHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPullHint;

  @NonNull
  public final TextView tvInAIHint;

  private PullHintBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPullHint,
      @NonNull TextView tvInAIHint) {
    this.rootView = rootView;
    this.ivPullHint = ivPullHint;
    this.tvInAIHint = tvInAIHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching, when requested, is done by addView
    // below, so the view is added at most once.
    View root = inflater.inflate(R.layout.pull_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullHintBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a failure can name the missing view.
    int id;
    missingId: {
      // ivPullHint is checked first, so when both views are missing the message names ivPullHint.
      id = R.id.ivPullHint;
      ImageView ivPullHint = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPullHint == null) {
        break missingId;
      }

      id = R.id.tvInAIHint;
      TextView tvInAIHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInAIHint == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups succeed.
      return new PullHintBinding((LinearLayout) rootView, ivPullHint, tvInAIHint);
    }
    // Runs only after a break; id then holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
