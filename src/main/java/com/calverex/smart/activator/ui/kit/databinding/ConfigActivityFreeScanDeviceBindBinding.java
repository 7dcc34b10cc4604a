/*
 * Binds the config_activity_free_scan_device_bind layout, a RelativeLayout root holding one
 * content RelativeLayout. inflate builds the layout unattached, optionally adds it to a parent,
 * and calls bind, which must find rl_thing_device_bind_content or else throw a
 * NullPointerException naming that resource.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class ConfigActivityFreeScanDeviceBindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlThingDeviceBindContent;

  private ConfigActivityFreeScanDeviceBindBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlThingDeviceBindContent) {
    this.rootView = rootView;
    this.rlThingDeviceBindContent = rlThingDeviceBindContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigActivityFreeScanDeviceBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigActivityFreeScanDeviceBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; a given parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.config_activity_free_scan_device_bind, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigActivityFreeScanDeviceBindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This is the single required child, so its ID is the only one the error below can report.
      id = R.id.rl_thing_device_bind_content;
      RelativeLayout rlThingDeviceBindContent = ViewBindings.findChildViewById(rootView, id);
      if (rlThingDeviceBindContent == null) {
        break missingId;
      }

      // Casting the root assumes it is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ConfigActivityFreeScanDeviceBindBinding((RelativeLayout) rootView,
          rlThingDeviceBindContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
