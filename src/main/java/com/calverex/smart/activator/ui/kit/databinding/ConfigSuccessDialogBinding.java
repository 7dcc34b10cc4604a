package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.uispecs.component.loading.CustomStatusView;

import kotlin.time.BindingThrowHelper;

public final class ConfigSuccessDialogBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so any other root type makes binding throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as CustomStatusView, so the cast in bind fails if the view under
   * R.id.customView is of another class.
   */
  @NonNull
  public final CustomStatusView customView;

  @NonNull
  public final TextView tv;

  private ConfigSuccessDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CustomStatusView customView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.customView = customView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Adding to it happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.config_success_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigSuccessDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves in it the ID that was not found.
    missingId: {
      id = R.id.customView;
      CustomStatusView customView = (CustomStatusView) ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      // This lookup is reached only after customView was found. If the TextView alone is missing,
      // the message names R.id.tv.
      id = R.id.tv;
      TextView tv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ConfigSuccessDialogBinding((LinearLayout) rootView, customView, tv);
    }
    // The failing ID is turned into its full resource name for the message passed to
    // reportMissing.
    String missingId = rootView.getResources().getResourceName(id);
    BindingThrowHelper.reportMissing("Missing required view with ID: ".concat(missingId));
    // This line is reached only if reportMissing returns normally.
    return null;
  }
}
