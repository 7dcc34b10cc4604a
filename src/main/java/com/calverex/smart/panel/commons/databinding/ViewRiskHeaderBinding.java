/*
 * Binds the view_risk_header layout: a LinearLayout root with an icon, a tip in an AlignTextVIew
 * and a title text view. bind looks up the three children by id in order and returns a binding
 * when all are present. If one is absent, the lookup stops there and its resource name goes into
 * the error message.
 */
package com.calverex.smart.panel.commons.databinding;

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

import com.calverex.smart.panel.commons.R;
import com.calverex.smart.uispecs.component.edittext.AlignTextVIew;

import kotlin.time.ThrowHelper;

public final class ViewRiskHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView titleIcon;

  /**
   * Typed as AlignTextVIew rather than TextView, so the cast in bind throws ClassCastException if
   * the layout puts a plain TextView under tv_tip.
   */
  @NonNull
  public final AlignTextVIew tvTip;

  @NonNull
  public final TextView tvTitle;

  private ViewRiskHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView titleIcon,
      @NonNull AlignTextVIew tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.titleIcon = titleIcon;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRiskHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRiskHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding the view is done by the check below.
    View root = inflater.inflate(R.layout.view_risk_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRiskHeaderBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a failure can name the missing view.
    int id;
    missingId: {
      // The order is title_icon, tv_tip, tv_title; if tv_tip is missing, tv_title is never looked
      // up and the message names tv_tip.
      id = R.id.title_icon;
      ImageView titleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AlignTextVIew tvTip = (AlignTextVIew) ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, after every child is found, so a wrong root type throws
      // ClassCastException only at this point.
      return new ViewRiskHeaderBinding((LinearLayout) rootView, titleIcon, tvTip, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
