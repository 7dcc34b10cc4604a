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

public final class ConfigTextViewItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTag;

  private ConfigTextViewItemBinding(@NonNull TextView rootView, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigTextViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigTextViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here. The view is added to parent on the next line
    // only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.config_text_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigTextViewItemBinding bind(@NonNull View rootView) {
    // A null root is reported to reportMissing under the name rootView, because there are no child
    // IDs to search.
    if (rootView == null) {
      BindingThrowHelper.reportMissing("rootView");
      return null;
    }
    // tvTag is the root itself. The cast throws ClassCastException if the layout's root is not a
    // TextView.
    TextView tvTag = (TextView) rootView;

    return new ConfigTextViewItemBinding((TextView) rootView, tvTag);
  }
}
