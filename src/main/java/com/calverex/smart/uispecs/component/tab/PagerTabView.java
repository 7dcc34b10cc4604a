/*
 * A single tab cell that inflates a fixed layout into itself, then lets the caller toggle a badge
 * dot, show an image or icon-font glyph above a title, and restyle text and tint. Content setters
 * only ever reveal views and never hide them again, so null or empty input leaves the earlier
 * state. Call order matters: the 6dp top margin on the title is applied only if the title is
 * already visible when an icon setter runs.
 */
package com.calverex.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.dimencompat.R;
import com.calverex.smart.uispecs.component.util.Utils;

/**
 * tab item view
 *
 */
public class PagerTabView extends RelativeLayout {

  private TextView mTitle;
  /**
   * Cached so updateFount can skip reapplying a typeface equal to the current one.
   */
  private Typeface mFont = Typeface.DEFAULT;
  private ImageView mDot;
  private ImageView mIcon;
  private TextView mIconfont;
  private RelativeLayout iconContainer;
  private Context mContext;

  public PagerTabView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);

  }

  public PagerTabView(Context context) {
    super(context);
    initView(context);
  }

  /**
   * Inflating with this as root attaches the layout's children directly to this view; the lookups
   * below rely on the ids in that layout.
   */
  private void initView(Context context) {
    mContext = context;

    LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater
            .inflate(com.calverex.smart.uispecs.R.layout.uispecs_layout_pagertab_imagetabview, this);
    mTitle = (TextView) v.findViewById(com.calverex.smart.uispecs.R.id.tv_title);
    mIconfont = (TextView) v.findViewById(com.calverex.smart.uispecs.R.id.tv_iconfont);
    mDot = (ImageView) v.findViewById(com.calverex.smart.uispecs.R.id.iv_dot);
    mIcon = (ImageView) v.findViewById(com.calverex.smart.uispecs.R.id.icon);
    iconContainer = (RelativeLayout) v.findViewById(com.calverex.smart.uispecs.R.id.rl_rv);
    mIconfont.setTypeface(mFont);
  }

  public void hideDot(){
    // INVISIBLE keeps the dot's space, so the title and icon do not shift when the dot is toggled.
    mDot.setVisibility(View.INVISIBLE);
  }
  public void setIconImage(Uri uri) {
    if(uri != null) {
      iconContainer.setVisibility(View.VISIBLE);
      mIcon.setImageURI(uri);
      if (mTitle.getVisibility() == View.VISIBLE) {
        // The cast requires the title's parent in the layout to be a LinearLayout; any other
        // parent throws ClassCastException.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        llp.topMargin = Utils.convertDpToPixel(mContext,6.0f);
        mTitle.setLayoutParams(llp);

      }
    }
  }

  public void setIconfont(Spanned iconfont) {
    if(iconfont != null) {
      iconContainer.setVisibility(View.VISIBLE);
      mIconfont.setText(iconfont);
      if (mTitle.getVisibility() == View.VISIBLE) {
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        llp.topMargin = Utils.convertDpToPixel(mContext,6.0f);
        mTitle.setLayoutParams(llp);
      }
    }
  }

  public void setTitle(String title) {
    if(!TextUtils.isEmpty(title)) {
      mTitle.setVisibility(View.VISIBLE);
      mTitle.setText(title);
    }
  }


  public void showDot() {
    mDot.setVisibility(View.VISIBLE);

  }

  public void updateFount(Typeface typeface) {
    // The typeface must be non-null, because calling equals on null throws NullPointerException.
    if (!typeface.equals(mFont)) {
      mFont = typeface;
      if (mIconfont != null) {
        mIconfont.setTypeface(typeface);
      }
    }
  }

  public void updateStyle(float textSize, int normalcolor, int style) {
    // The icon size defaults to the thing_sp_15 dimension; getDimension already returns it in
    // pixels.
    updateStyle(textSize, normalcolor, style, getContext().getResources().getDimension(R.dimen.thing_sp_15));
  }

  public void updateStyle(float textSize, int normalcolor, int style, float iconsize) {
    // Sizes are set in raw pixels, so callers must pass pixel values, such as results of
    // getDimension, not sp.
    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    mTitle.setTextColor(normalcolor);
    mTitle.setTypeface(Typeface.defaultFromStyle(style));
    mIconfont.setTextColor(normalcolor);
    mIconfont.setTextSize(TypedValue.COMPLEX_UNIT_PX,iconsize);
    // SRC_IN replaces the colour of the image's opaque pixels, so the icon takes the same colour
    // as the title.
    mIcon.setColorFilter(normalcolor, PorterDuff.Mode.SRC_IN);
  }
}
