/*
 * View binding for the Wi-Fi password input layout. It looks up ten child views by id under a
 * FrameLayout root and exposes them as final fields. inflate builds the tree and defers to bind.
 * bind checks each id in turn and only constructs the binding when every view is found. The first
 * missing id stops the search, and that id's resource name goes into the failure message.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;

import kotlin.time.BindingThrowHelper;

/** Typed handle to the activator_fragment_wifi_password_input layout. */
public final class ActivatorFragmentWifiPasswordInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView leftActionIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView tvPwdError;

  @NonNull
  public final TextView btnNext;

  private ActivatorFragmentWifiPasswordInputBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull ImageView leftActionIcon, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull ImageView ivLock, @NonNull ImageView ivSwitch, @NonNull EditText etPassword, @NonNull View dividerLine, @NonNull TextView tvPwdError, @NonNull TextView btnNext) {
    this.rootView = rootView;
    this.container = container;
    this.leftActionIcon = leftActionIcon;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.ivLock = ivLock;
    this.ivSwitch = ivSwitch;
    this.etPassword = etPassword;
    this.dividerLine = dividerLine;
    this.tvPwdError = tvPwdError;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentWifiPasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentWifiPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only lends layout params; the explicit addView
    // attaches the view when attachToParent is true.
    View root = inflater.inflate(R.layout.activator_fragment_wifi_password_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentWifiPasswordInputBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // A labeled block. Any failed lookup breaks out of it, skips the constructor and reaches the
    // failure call below.
    missingId: {
      id = R.id.container;
      // findChildViewById searches rootView's descendants by id. The result is cast by the
      // assignment, so a view of a different class at this id throws ClassCastException.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.leftActionIcon;
      ImageView leftActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftActionIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // For example, if iv_lock is absent, the four views before it were found, id now equals
      // R.id.iv_lock, and the message ends with that id's resource name.
      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivSwitch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // Typed as a plain View, so any kind of view with the divider_line id is accepted.
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.tvPwdError;
      TextView tvPwdError = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdError == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root is cast to FrameLayout at this
      // point.
      return new ActivatorFragmentWifiPasswordInputBinding((FrameLayout) rootView, container, leftActionIcon, tvTitle, tvSubtitle, ivLock, ivSwitch, etPassword, dividerLine, tvPwdError, btnNext);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    BindingThrowHelper.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
