/*
 * Holds typed references to the views of the item_ai_info layout: a ConstraintLayout root, an
 * image view and a text view. The inflate overloads build the view tree and pass it to bind, which
 * finds each child by id and either returns a binding or reports the first id it could not find.
 */
package com.calverex.smart.panel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.panel.commons.R;

import kotlin.time.ThrowHelper;

/**
 * aiRoot and the private rootView point to the same root view, so either one can be used to change
 * the item's container.
 */
public final class ItemAiInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout aiRoot;

  @NonNull
  public final SimpleDraweeView ivAI;

  @NonNull
  public final TextView tvAIName;

  private ItemAiInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout aiRoot,
      @NonNull SimpleDraweeView ivAI, @NonNull TextView tvAIName) {
    this.rootView = rootView;
    this.aiRoot = aiRoot;
    this.ivAI = ivAI;
    this.tvAIName = tvAIName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so a non-null parent only supplies layout params;
    // attaching is a separate step below.
    View root = inflater.inflate(R.layout.item_ai_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiInfoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a failure can name the missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with a
      // ClassCastException, not the missing-id message.
      ConstraintLayout aiRoot = (ConstraintLayout) rootView;

      id = R.id.ivAI;
      SimpleDraweeView ivAI = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (ivAI == null) {
        break missingId;
      }

      id = R.id.tvAIName;
      TextView tvAIName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAIName == null) {
        break missingId;
      }

      return new ItemAiInfoBinding((ConstraintLayout) rootView, aiRoot, ivAI, tvAIName);
    }
    // Reached only by a break, while id still holds the failed lookup; a missing tvAIName, for
    // example, gives a message ending in that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
