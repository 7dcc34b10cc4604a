/*
 * Gives the manual Wi-Fi input page typed access to its six named views, including the combined
 * Wi-Fi choose-and-password view. Both inflate overloads end in bind, which looks the ids up one
 * by one inside a labelled block. Each found view stays in a local, and reaching the end of the
 * block constructs the binding from all six. Any lookup that comes back null leaves the block
 * early, skipping the rest, and the failure path reports that id.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;

import kotlin.time.BindingThrowHelper;

/** Typed handle to the fragment_wifi_manual_input layout. */
public final class FragmentWifiManualInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftActionIcon;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCotent;

  @NonNull
  public final WifiChooseAndInputPasswordView chooseAndInputWifiView;

  @NonNull
  public final TextView tvConfirm;

  private FragmentWifiManualInputBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftActionIcon, @NonNull TextView tvSkip, @NonNull TextView tvTitle, @NonNull TextView tvCotent, @NonNull WifiChooseAndInputPasswordView chooseAndInputWifiView, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.leftActionIcon = leftActionIcon;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
    this.tvCotent = tvCotent;
    this.chooseAndInputWifiView = chooseAndInputWifiView;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root for bind; when
    // attachToParent is set, the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_wifi_manual_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiManualInputBinding bind(@NonNull View rootView) {
    // id is set just before every lookup, so after a break it still holds the id that was not
    // found. For example, a missing tv_cotent leaves id at R.id.tv_cotent, and tvConfirm is never
    // looked up.
    int id;
    missingId: {
      id = R.id.leftActionIcon;
      ImageView leftActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftActionIcon == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_cotent;
      TextView tvCotent = ViewBindings.findChildViewById(rootView, id);
      if (tvCotent == null) {
        break missingId;
      }

      id = R.id.chooseAndInputWifiView;
      WifiChooseAndInputPasswordView chooseAndInputWifiView = ViewBindings.findChildViewById(rootView, id);
      if (chooseAndInputWifiView == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded; the root itself must be a
      // LinearLayout or this cast throws.
      return new FragmentWifiManualInputBinding((LinearLayout) rootView, leftActionIcon, tvSkip, tvTitle, tvCotent, chooseAndInputWifiView, tvConfirm);
    }
    BindingThrowHelper.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
