/*
 * Binds the pull layout: a FrameLayout root holding two images, a LinearLayout, a RecyclerView and
 * three text views. bind finds each child by id in a fixed order and stops at the first one that
 * is absent. Only when all seven are found is the root cast and a binding returned. Otherwise the
 * missing view's id is turned into its resource name for the error message.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

/**
 * Every field is final and set once in the private constructor, so a binding always carries all
 * the views it names.
 */
public final class PullBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivPull;

  @NonNull
  public final LinearLayout llPreInAI;

  @NonNull
  public final RecyclerView rvAIInfo;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView tvCloseAI;

  @NonNull
  public final TextView tvInAI;

  private PullBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLight,
      @NonNull ImageView ivPull, @NonNull LinearLayout llPreInAI, @NonNull RecyclerView rvAIInfo,
      @NonNull TextView tip, @NonNull TextView tvCloseAI, @NonNull TextView tvInAI) {
    this.rootView = rootView;
    this.ivLight = ivLight;
    this.ivPull = ivPull;
    this.llPreInAI = llPreInAI;
    this.rvAIInfo = rvAIInfo;
    this.tip = tip;
    this.tvCloseAI = tvCloseAI;
    this.tvInAI = tvInAI;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root's layout_ attributes, so the caller has
    // to supply layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent build layout params without adding
    // the view twice.
    View root = inflater.inflate(R.layout.pull, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a failure can name the missing view.
    int id;
    missingId: {
      // Lookups run in field order. If ivPull is missing, for example, ivLight was already found,
      // id equals R.id.ivPull at the break, and no later view is checked.
      id = R.id.ivLight;
      ImageView ivLight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.ivPull;
      ImageView ivPull = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPull == null) {
        break missingId;
      }

      id = R.id.llPreInAI;
      LinearLayout llPreInAI = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPreInAI == null) {
        break missingId;
      }

      id = R.id.rvAIInfo;
      RecyclerView rvAIInfo = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAIInfo == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tvCloseAI;
      TextView tvCloseAI = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCloseAI == null) {
        break missingId;
      }

      id = R.id.tvInAI;
      TextView tvInAI = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInAI == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after every lookup succeeds, so a wrong root type shows
      // up here as a ClassCastException.
      return new PullBinding((FrameLayout) rootView, ivLight, ivPull, llPreInAI, rvAIInfo, tip,
          tvCloseAI, tvInAI);
    }
    // getResourceName turns the stored id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
