package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.uispecs.component.circleprogress.CircleProgressView;

import kotlin.time.BindingThrowHelper;

public final class ConfigFragmentFreeScanDeviceBindBinding implements ViewBinding {
  /**
   * bind casts the root to CardView, so the layout's root must be a CardView or binding throws
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  /**
   * This field is typed as CircleProgressView, so the cast in bind fails if the layout puts a view
   * of another class under R.id.circleView.
   */
  @NonNull
  public final CircleProgressView circleView;

  @NonNull
  public final ImageView ivConfigClose;

  @NonNull
  public final LinearLayout llConfigClose;

  @NonNull
  public final TextView tvBindSuccess;

  @NonNull
  public final TextView tvDevFind;

  @NonNull
  public final TextView tvDeviceInit;

  private ConfigFragmentFreeScanDeviceBindBinding(@NonNull CardView rootView,
      @NonNull CircleProgressView circleView, @NonNull ImageView ivConfigClose,
      @NonNull LinearLayout llConfigClose, @NonNull TextView tvBindSuccess,
      @NonNull TextView tvDevFind, @NonNull TextView tvDeviceInit) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.ivConfigClose = ivConfigClose;
    this.llConfigClose = llConfigClose;
    this.tvBindSuccess = tvBindSuccess;
    this.tvDevFind = tvDevFind;
    this.tvDeviceInit = tvDeviceInit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigFragmentFreeScanDeviceBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigFragmentFreeScanDeviceBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached, then added to parent only if attachToParent is
    // true. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.config_fragment_free_scan_device_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigFragmentFreeScanDeviceBindBinding bind(@NonNull View rootView) {
    int id;
    // After a break from this block, id holds the first ID that could not be found among the
    // descendants of rootView.
    missingId: {
      id = R.id.circleView;
      // The order of lookups fixes which missing view is reported. If circleView and
      // iv_config_close are both absent, only R.id.circleView appears in the message, because the
      // first miss ends the search.
      CircleProgressView circleView = (CircleProgressView) ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.iv_config_close;
      ImageView ivConfigClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivConfigClose == null) {
        break missingId;
      }

      id = R.id.ll_config_close;
      LinearLayout llConfigClose = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConfigClose == null) {
        break missingId;
      }

      id = R.id.tv_bind_success;
      TextView tvBindSuccess = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBindSuccess == null) {
        break missingId;
      }

      id = R.id.tv_dev_find;
      TextView tvDevFind = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDevFind == null) {
        break missingId;
      }

      id = R.id.tv_device_init;
      TextView tvDeviceInit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInit == null) {
        break missingId;
      }

      // All six lookups succeeded by this point, so no argument here is null.
      return new ConfigFragmentFreeScanDeviceBindBinding((CardView) rootView, circleView,
          ivConfigClose, llConfigClose, tvBindSuccess, tvDevFind, tvDeviceInit);
    }
    // The numeric ID is turned into its resource name so that the report is readable.
    String missingId = rootView.getResources().getResourceName(id);
    BindingThrowHelper.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
