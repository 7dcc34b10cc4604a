package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

import kotlin.time.BindingThrowHelper;

public final class ConfigSmartButtonBinding implements ViewBinding {
  /**
   * This field is the parent passed to inflate, or the view passed to bind. It is held as plain
   * View, so no cast is made and any view type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  private ConfigSmartButtonBinding(@NonNull View rootView, @NonNull ImageView iv,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.iv = iv;
    this.tv = tv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, and it has no attach flag, because the views are always
   * added to parent.
   */
  @NonNull
  public static ConfigSmartButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is reported to reportMissing under the name parent, because there would be
    // nowhere to put the views.
    if (parent == null) {
      BindingThrowHelper.reportMissing("parent");
      return null;
    }
    // With a non-null root, this two-argument inflate adds the inflated views to parent, which is
    // why bind then searches parent.
    inflater.inflate(R.layout.config_smart_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ConfigSmartButtonBinding bind(@NonNull View rootView) {
    int id;
    // The ImageView is looked up before the TextView. If both are missing, only R.id.iv is
    // reported.
    missingId: {
      id = R.id.iv;
      ImageView iv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ConfigSmartButtonBinding(rootView, iv, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingThrowHelper.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
