/*
 * Binds the activator_pop_list_dialog layout, a LinearLayout root containing a list, a toolbar, a
 * refresh text and a title text. inflate inflates the layout unattached, optionally adds it to the
 * parent, and hands the root to bind. bind looks up rv_list, toolbar, tv_refresh and tv_title in
 * that order and returns them as public fields, or throws a NullPointerException for the first one
 * missing, so a half-filled binding is never produced.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorPopListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvTitle;

  private ActivatorPopListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvList, @NonNull ThingCommonToolbar toolbar,
      @NonNull TextView tvRefresh, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.toolbar = toolbar;
    this.tvRefresh = tvRefresh;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorPopListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorPopListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activator_pop_list_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the one-argument inflate avoids this path by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorPopListDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break leaves id set to the lookup that failed; for example, if only tv_refresh is
    // absent, rv_list and toolbar are found and the error names tv_refresh.
    missingId: {
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a different root type throws ClassCastException
      // even when all four children exist.
      return new ActivatorPopListDialogBinding((LinearLayout) rootView, rvList, toolbar, tvRefresh,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
