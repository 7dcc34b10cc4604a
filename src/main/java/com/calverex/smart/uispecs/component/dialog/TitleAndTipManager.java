/*
 * Builds a dialog header with an optional title, an optional tip and an optional divider line,
 * inflated through the superclass from a layout chosen by whether accessibility mode is on. The
 * shorter constructors fill in defaults and end in the six-argument one, which stores the settings
 * before initView reads them to set visibility, text, tip alignment and title styling.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.edittext.AlignTextVIew;
import com.calverex.smart.uispecs.component.util.EaaUtils;

public class TitleAndTipManager extends ITitleManager {

  private TextView mTvTitle;
  private TextView mTvTip;
  private View mViewLine;
  private String title;
  private String tip;
  private boolean bold;
  private boolean isOnLeft;
  private boolean hasLine;

  /**
   * Passes false for hasLine, so the divider line is left as the layout sets it.
   */
  public TitleAndTipManager(Context context, String title, String tip, boolean bold, boolean isOnLeft) {
    this(context, title, tip, bold, isOnLeft, false);
  }

  /**
   * Puts the tip on the left and adds no divider line.
   */
  public TitleAndTipManager(Context context, String title, String tip, boolean bold) {
    this(context, title, tip, bold, true);
  }

  public TitleAndTipManager(Context context, String title, String tip, boolean bold, boolean isOnLeft, boolean hasLine) {
    super(context,
        EaaUtils.isAccessibilityModeEnabled() ? R.layout
            .uipsecs_layout_family_dialog_title_and_tip_eaa : R.layout
            .uipsecs_layout_family_dialog_title_and_tip);
    this.title = title;
    this.tip = tip;
    this.bold = bold;
    this.isOnLeft = isOnLeft;
    this.hasLine = hasLine;
    // Must run after every field is assigned, because initView reads them; mContentView is already
    // available once the superclass constructor returns.
    initView();

  }

  private void initView() {
    mTvTitle = mContentView.findViewById(R.id.tv_title);
    mTvTip = mContentView.findViewById(R.id.tv_tip);
    mViewLine = mContentView.findViewById(R.id.view_line);
    // This only turns the line on; with hasLine false its visibility stays as the layout defines
    // it.
    if (hasLine) {
      mViewLine.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(title)) {
      mTvTitle.setVisibility(View.VISIBLE);
      mTvTitle.setText(title);
    } else {
      mTvTitle.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(tip)) {
      mTvTip.setVisibility(View.VISIBLE);
      // Left alignment applies only when the layout supplies an AlignTextVIew; a plain TextView
      // ignores isOnLeft.
      if (mTvTip instanceof AlignTextVIew) {
        ((AlignTextVIew) mTvTip).setIsOnLeft(isOnLeft);
      }
      mTvTip.setText(tip);
    } else {
      mTvTip.setVisibility(View.GONE);
    }
    Paint paint = mTvTitle.getPaint();
    if (bold) {
      // In accessibility mode the layout's text size is kept, so bold titles get 16dip and plain
      // ones 14dip only outside that mode.
      if (!EaaUtils.isAccessibilityModeEnabled()){
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
      }
      mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title));
      paint.setFakeBoldText(true);
    } else {
      if (!EaaUtils.isAccessibilityModeEnabled()) {
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
      }
      mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
      paint.setFakeBoldText(false);
    }
  }
}
