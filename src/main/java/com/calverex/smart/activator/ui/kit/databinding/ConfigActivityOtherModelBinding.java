/*
 * Holds typed references to the views of the config_activity_other_model layout: a LinearLayout
 * root, a plain View and a RecyclerView. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up both children by ID and wraps them, and it can also be called
 * directly on a tree built elsewhere.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

import kotlin.time.BindingThrowHelper;

public final class ConfigActivityOtherModelBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so a layout with any other root type makes bind
   * throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View llActionBarLayout;

  @NonNull
  public final RecyclerView rvConfigModel;

  private ConfigActivityOtherModelBinding(@NonNull LinearLayout rootView,
      @NonNull View llActionBarLayout, @NonNull RecyclerView rvConfigModel) {
    this.rootView = rootView;
    this.llActionBarLayout = llActionBarLayout;
    this.rvConfigModel = rvConfigModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigActivityOtherModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigActivityOtherModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout parameters from parent
    // without adding the view. Attaching happens on the next line, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.config_activity_other_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigActivityOtherModelBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break out of this block it still holds the ID that
    // was not found. The message below is built from that ID.
    missingId: {
      id = R.id.ll_action_bar_layout;
      View llActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (llActionBarLayout == null) {
        break missingId;
      }

      id = R.id.rv_config_model;
      RecyclerView rvConfigModel = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvConfigModel == null) {
        break missingId;
      }

      return new ConfigActivityOtherModelBinding((LinearLayout) rootView, llActionBarLayout,
          rvConfigModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingThrowHelper.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
