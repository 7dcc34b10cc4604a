package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.activator.ui.kit.R;

import kotlin.time.BindingThrowHelper;

public final class ConfigBindSuccessTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSuccess;

  private ConfigBindSuccessTitleBinding(@NonNull TextView rootView, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigBindSuccessTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigBindSuccessTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.config_bind_success_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigBindSuccessTitleBinding bind(@NonNull View rootView) {
    // A null root is reported to reportMissing under the name rootView instead of with a
    // missing-ID message, because there are no child IDs to look up.
    if (rootView == null) {
      BindingThrowHelper.reportMissing("rootView");
      return null;
    }
    // tvSuccess and rootView end up as the same object. The cast throws ClassCastException if the
    // root is not a TextView.
    TextView tvSuccess = (TextView) rootView;

    return new ConfigBindSuccessTitleBinding((TextView) rootView, tvSuccess);
  }
}
