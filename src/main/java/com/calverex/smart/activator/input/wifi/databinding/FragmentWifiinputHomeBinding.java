/*
 * Binds the Wi-Fi input home page's seven named views, among them the shared ThingCommonToolbar
 * and the Wi-Fi choose-and-password view. Callers either inflate it, optionally attaching it to a
 * parent, or bind an existing root. Either way, bind walks the ids in a fixed order inside the
 * labelled block missingId and builds the binding only after the last one, tvSkip, is found. A
 * null from any lookup jumps past the constructor call to the failure path with that id.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

import kotlin.time.BindingThrowHelper;

/** Typed handle to the fragment_wifiinput_home layout. */
public final class FragmentWifiinputHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvWifiTitle;

  @NonNull
  public final TextView tvWifiTitleDes;

  @NonNull
  public final WifiChooseAndInputPasswordView chooseAndInputWifiView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSkip;

  /**
   * The constructor takes views already typed by bind's lookups, so there is no positional casting
   * as in the array-based bindings; the parameter order must follow the constructor call in bind.
   */
  private FragmentWifiinputHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ThingCommonToolbar toolbar, @NonNull TextView tvWifiTitle, @NonNull TextView tvWifiTitleDes, @NonNull WifiChooseAndInputPasswordView chooseAndInputWifiView, @NonNull TextView tvConfirm, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
    this.tvWifiTitle = tvWifiTitle;
    this.tvWifiTitleDes = tvWifiTitleDes;
    this.chooseAndInputWifiView = chooseAndInputWifiView;
    this.tvConfirm = tvConfirm;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiinputHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached page: no parent, so no container layout params and no addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiinputHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned root is the page's own LinearLayout, which
    // bind later casts.
    View root = inflater.inflate(R.layout.fragment_wifiinput_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiinputHomeBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup so the message after the block can name the first
    // missing view.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // findChildViewById infers its type from the target, so if this id belonged to some other
      // view class the assignment would throw ClassCastException rather than break.
      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvWifiTitle;
      TextView tvWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTitle == null) {
        break missingId;
      }

      id = R.id.tvWifiTitleDes;
      TextView tvWifiTitleDes = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTitleDes == null) {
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

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      return new FragmentWifiinputHomeBinding((LinearLayout) rootView, container, toolbar, tvWifiTitle, tvWifiTitleDes, chooseAndInputWifiView, tvConfirm, tvSkip);
    }
    // The message is built from the root's resources: getResourceName turns the id into its full
    // package:type/name form. For example, it names tvWifiTitle when both it and a later id are
    // absent.
    BindingThrowHelper.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
