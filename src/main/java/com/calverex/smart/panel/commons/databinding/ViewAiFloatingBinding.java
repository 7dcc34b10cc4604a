/*
 * Binds the view_ai_floating layout: a FrameLayout root that also serves as cardItemFx, an image
 * view, and a collapse container paired with a handle image on each side. bind finds each child by
 * id and returns the binding once all five are found. The first absent id stops the search and is
 * turned into its resource name for the error message.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

public final class ViewAiFloatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same view as rootView; bind sets both from the one root.
   */
  @NonNull
  public final FrameLayout cardItemFx;

  @NonNull
  public final SimpleDraweeView ivDefault;

  @NonNull
  public final FrameLayout leftCollapse;

  @NonNull
  public final ImageView leftHandle;

  @NonNull
  public final FrameLayout rightCollapse;

  @NonNull
  public final ImageView rightHandle;

  private ViewAiFloatingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardItemFx,
      @NonNull SimpleDraweeView ivDefault, @NonNull FrameLayout leftCollapse,
      @NonNull ImageView leftHandle, @NonNull FrameLayout rightCollapse,
      @NonNull ImageView rightHandle) {
    this.rootView = rootView;
    this.cardItemFx = cardItemFx;
    this.ivDefault = ivDefault;
    this.leftCollapse = leftCollapse;
    this.leftHandle = leftHandle;
    this.rightCollapse = rightCollapse;
    this.rightHandle = rightHandle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, shapes layout params only; attaching happens in the next step.
    View root = inflater.inflate(R.layout.view_ai_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiFloatingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a failure can name the missing view.
    int id;
    missingId: {
      // This cast is made before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any id is checked.
      FrameLayout cardItemFx = (FrameLayout) rootView;

      id = R.id.ivDefault;
      SimpleDraweeView ivDefault = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      // The ids are snake case while the fields are camel case, so left_collapse fills
      // leftCollapse. The order is left_collapse, left_handle, right_collapse, right_handle; a
      // missing left_handle ends the search before either right view is looked up.
      id = R.id.left_collapse;
      FrameLayout leftCollapse = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftCollapse == null) {
        break missingId;
      }

      id = R.id.left_handle;
      ImageView leftHandle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftHandle == null) {
        break missingId;
      }

      id = R.id.right_collapse;
      FrameLayout rightCollapse = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightCollapse == null) {
        break missingId;
      }

      id = R.id.right_handle;
      ImageView rightHandle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightHandle == null) {
        break missingId;
      }

      return new ViewAiFloatingBinding((FrameLayout) rootView, cardItemFx, ivDefault, leftCollapse,
          leftHandle, rightCollapse, rightHandle);
    }
    // id holds the failed lookup here, for example R.id.right_handle when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
