/*
 * Binds the views of the activator_dialog_find_blue layout. inflate builds the layout and hands
 * the root to bind, which looks up each required child by ID and returns an object holding them as
 * public fields. Lookups run in a fixed order, and the first missing view stops the process with a
 * NullPointerException naming its resource, so a binding with null fields is never returned. The
 * root must be a ConstraintLayout, because it is cast both to serve as getRoot() and as clRoot.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;

public final class ActivatorDialogFindBlueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonButton btnGetConnect;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout rlBlue;

  @NonNull
  public final RecyclerView rvBlueList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewEnd;

  private ActivatorDialogFindBlueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonButton btnGetConnect, @NonNull ConstraintLayout clRoot,
      @NonNull ImageView imgClose, @NonNull ImageView imgIcon, @NonNull LinearLayout rlBlue,
      @NonNull RecyclerView rvBlueList, @NonNull TextView tvTitle, @NonNull View viewEnd) {
    this.rootView = rootView;
    this.btnGetConnect = btnGetConnect;
    this.clRoot = clRoot;
    this.imgClose = imgClose;
    this.imgIcon = imgIcon;
    this.rlBlue = rlBlue;
    this.rvBlueList = rvBlueList;
    this.tvTitle = tvTitle;
    this.viewEnd = viewEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorDialogFindBlueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorDialogFindBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so a given parent only supplies layout params, and the
    // call returns the layout's own root rather than the parent; any attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.activator_dialog_find_blue, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorDialogFindBlueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that was being
    // searched, and the code after the block turns that ID into the error message.
    missingId: {
      id = R.id.btn_get_connect;
      ThingCommonButton btnGetConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnGetConnect == null) {
        break missingId;
      }

      // The root is not looked up by ID but reused as clRoot, so clRoot and getRoot() return the
      // same view.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.rl_blue;
      LinearLayout rlBlue = ViewBindings.findChildViewById(rootView, id);
      if (rlBlue == null) {
        break missingId;
      }

      id = R.id.rv_blue_list;
      RecyclerView rvBlueList = ViewBindings.findChildViewById(rootView, id);
      if (rvBlueList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_end;
      View viewEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewEnd == null) {
        break missingId;
      }

      return new ActivatorDialogFindBlueBinding((ConstraintLayout) rootView, btnGetConnect, clRoot,
          imgClose, imgIcon, rlBlue, rvBlueList, tvTitle, viewEnd);
    }
    // getResourceName turns the numeric ID into its resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
