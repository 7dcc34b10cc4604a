package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

import kotlin.time.BindingThrowHelper;

public final class ConfigChoosewifiInputpasswordCopyBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to LinearLayout, so the layout's root must be that type
   * or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSSID;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final TextView permissionTip;

  @NonNull
  public final RelativeLayout rlContainerWifiSsid;

  @NonNull
  public final RelativeLayout rlContainerWifiSsidPass;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvPwdError;

  @NonNull
  public final TextView tvPwdErrorTip;

  /**
   * view1 and viewError are held as plain View, so a caller that needs a more specific type must
   * cast them itself.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View viewError;

  private ConfigChoosewifiInputpasswordCopyBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPassword, @NonNull EditText etSSID, @NonNull ImageView ivLock,
      @NonNull ImageView ivSwitch, @NonNull ImageView ivWifi, @NonNull TextView permissionTip,
      @NonNull RelativeLayout rlContainerWifiSsid, @NonNull RelativeLayout rlContainerWifiSsidPass,
      @NonNull TextView tvChange, @NonNull TextView tvPwdError, @NonNull TextView tvPwdErrorTip,
      @NonNull View view1, @NonNull View viewError) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etSSID = etSSID;
    this.ivLock = ivLock;
    this.ivSwitch = ivSwitch;
    this.ivWifi = ivWifi;
    this.permissionTip = permissionTip;
    this.rlContainerWifiSsid = rlContainerWifiSsid;
    this.rlContainerWifiSsidPass = rlContainerWifiSsidPass;
    this.tvChange = tvChange;
    this.tvPwdError = tvPwdError;
    this.tvPwdErrorTip = tvPwdErrorTip;
    this.view1 = view1;
    this.viewError = viewError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigChoosewifiInputpasswordCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigChoosewifiInputpasswordCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. It is added to only by the next line, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.config_choosewifi_inputpassword_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigChoosewifiInputpasswordCopyBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so after a break out of the labelled block
    // it names the first view that was not found.
    int id;
    missingId: {
      // The lookups stop at the first miss. For example, if etPassword and etSSID are found but
      // iv_lock is not, id stays R.id.iv_lock and none of the later ten IDs are searched.
      id = R.id.etPassword;
      // findChildViewById searches the views below rootView, not rootView itself. Each cast throws
      // ClassCastException if the view found under an ID has a different type.
      EditText etPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etSSID;
      EditText etSSID = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSSID == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivSwitch;
      ImageView ivSwitch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.ivWifi;
      ImageView ivWifi = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.permissionTip;
      TextView permissionTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionTip == null) {
        break missingId;
      }

      id = R.id.rl_container_wifi_ssid;
      RelativeLayout rlContainerWifiSsid = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContainerWifiSsid == null) {
        break missingId;
      }

      id = R.id.rl_container_wifi_ssid_pass;
      RelativeLayout rlContainerWifiSsidPass = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContainerWifiSsidPass == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TextView tvChange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvPwdError;
      TextView tvPwdError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPwdError == null) {
        break missingId;
      }

      id = R.id.tvPwdErrorTip;
      TextView tvPwdErrorTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPwdErrorTip == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.viewError;
      View viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups succeeded, so every argument passed
      // here is non-null.
      return new ConfigChoosewifiInputpasswordCopyBinding((LinearLayout) rootView, etPassword,
          etSSID, ivLock, ivSwitch, ivWifi, permissionTip, rlContainerWifiSsid,
          rlContainerWifiSsidPass, tvChange, tvPwdError, tvPwdErrorTip, view1, viewError);
    }
    // getResourceName turns the failing ID into its full package:type/entry name, such as one
    // ending in id/iv_lock, for the message. It throws Resources.NotFoundException if these
    // resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    BindingThrowHelper.reportMissing("Missing required view with ID: ".concat(missingId));
    // This line is reached only if reportMissing returns normally.
    return null;
  }
}
