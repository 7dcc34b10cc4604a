/*
 * Holds the style settings for a vertical tab strip in one shared TabsStyleBean and applies them
 * to tab views and to a ScrollableVerticalLine indicator. setTypedArray must run first, because it
 * stores the Context and fills every default from XML attributes. setTheme and the setters then
 * override single fields. The layout-facing methods read the bean on each call, so changes take
 * effect on the next restyle or scroll. The two scroll methods turn a pager position and offset
 * into the indicator's top and bottom edges, measured along the tab column.
 */
package com.calverex.smart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingFontUtils;
import com.calverex.smart.widget.bean.TabsDataBean;
import com.calverex.smart.widget.bean.TabsStyleBean;
import com.calverex.smart.widget.view.PagerTabVerticalView;
import com.calverex.smart.widget.view.ScrollableVerticalLine;

public class ThingTabsVerticalConfig {

  public static final int INDICATOR_SCROLL_MODE_DYNAMIC = 0;
  public static final int INDICATOR_SCROLL_MODE_TRANSFORM = 1;
  /**
   * Set only by setTypedArray and cleared by onDestroy; addScrollableLine and setTheme use it, so
   * calling them before setTypedArray or after onDestroy passes a null Context on.
   */
  private Context mContext;
  /**
   * The single state object that every method reads or writes; getBean hands out this same
   * instance, so outside edits change later rendering too.
   */
  private final TabsStyleBean styleBean = new TabsStyleBean();

  /**
   * Builds a fresh indicator each call with the current line width and radius; a later setTheme
   * does not restyle a line that was already created.
   */
  public ScrollableVerticalLine addScrollableLine() {
    ScrollableVerticalLine mScrollableLine = new ScrollableVerticalLine(mContext);
    mScrollableLine.setIndicatorStyle(
            styleBean.indicatorLineWidth, styleBean.indicatorLineRadius);
    return mScrollableLine;
  }

  /**
   * Moves the indicator in two phases so that it stretches and then shrinks rather than sliding.
   * Example with both tabs 60 px tall, the first at top 0, tabToTab 12 and auto mode: lineHeight
   * is 36 and tempLeft is 12. At offset 0.25 the line spans 12 to 78, at 0.5 it spans 12 to 108,
   * at 0.75 it spans 42 to 108, and at 1.0 it spans 72 to 108.
   */
  public void dynamicScrollIndicator(int position, float positionOffset,LinearLayout mLayout, ScrollableVerticalLine mScrollableLine){
    // A position at or beyond the child count does nothing. The last tab has no next child, so
    // desHeight becomes 0 and the stretch target shrinks to this tab's own edges.
    if (null != mLayout && mLayout.getChildCount() > position) {
      View currentView = mLayout.getChildAt(position);
      int left = currentView.getTop();
      float height = currentView.getHeight();
      View desView = mLayout.getChildAt(position + 1);
      float desHeight;
      if (null != desView) {
        desHeight = desView.getHeight();
      } else {
        desHeight = 0;
      }
      float l;
      float r;
      float lineHeight;
      if (positionOffset <= 0.5) {
        // first half: the top edge stays, the bottom edge stretches toward the next tab
        if (styleBean.indicatorLineScrollMode == ThingTabsConfig.LineScrollType.auto) {
          // In auto mode the line fills the tab minus the tabToTab padding that
          // setTabViewLayoutParams puts at the top and the bottom; otherwise the fixed
          // indicatorLineHeight is used.
          lineHeight = ((int) height - styleBean.tabToTab * 2);
        } else {
          lineHeight = styleBean.indicatorLineHeight;
        }
        float tempLeft = (height - lineHeight) / 2;
        l = left + tempLeft;
        // The growth is scaled by positionOffset*2, so it reaches its full extent at 0.5, where
        // the bottom edge sits at the next tab's bottom minus its inset.
        float stretch = (desHeight - (desHeight - lineHeight) / 2 + tempLeft) * (positionOffset * 2);
        r = currentView.getBottom() - tempLeft + stretch;
      } else {
        // second half: the bottom edge stays on the next tab, the top edge follows
        if (styleBean.indicatorLineScrollMode == ThingTabsConfig.LineScrollType.auto) {
          lineHeight = ((int) desHeight - styleBean.tabToTab * 2);
        } else {
          lineHeight = styleBean.indicatorLineHeight;
        }
        float tempLeft = (height - lineHeight) / 2;
        float tempRight = (desHeight - lineHeight) / 2;
        // The offset is rescaled from 0.5..1 to 0..1, so the top edge travels from this tab's
        // inset top to the next tab's inset top.
        l = (height - tempLeft + tempRight) * ((float) (positionOffset - 0.5) * 2) + (left + tempLeft);
        r = desHeight + currentView.getBottom() - tempRight;
      }
      mScrollableLine.updateScrollLineWidth(l, r, styleBean.indicatorLineColor);
    }
  }

  /**
   * Returns the live bean rather than a copy.
   */
  public TabsStyleBean getBean() {
    return styleBean;
  }

  public void onDestroy() {
    mContext = null;
  }

  public void setHasIndicator(boolean hasIndicator) {
    styleBean.hasIndicator = hasIndicator;
  }

  public void setIconColorFilter(boolean isIconColorFilter) {
    styleBean.isIconColorFilter = isIconColorFilter;
  }

  public void setIndicatorLineColor(int indicatorLineColor) {
    styleBean.indicatorLineColor = indicatorLineColor;
  }

  public void setSelectBackgroundColor(int selectBackgroundColor) {
    styleBean.selectBackgroundColor = selectBackgroundColor;
  }

  /**
   * Only the stored colour changes here; existing tabs pick it up on the next setTabStyle or
   * updateTitleStyle.
   */
  @SuppressLint("all")
  public void setSelectTextColor(int selectTextColor) {
    styleBean.selectTextColor = selectTextColor;
    L.i("tabs", "setSelectTextColor: " + styleBean.selectTextColor);
  }

  /**
   * Only index 0 gets the selected style, so newly created tabs show the first tab as selected
   * until updateTitleStyle runs.
   */
  public void setTabStyle(PagerTabVerticalView pt, int position) {
    if (position == 0) {
      pt.updateStyle(
              styleBean.selectTextSize,
              styleBean.selectTextColor,
              styleBean.selectTextStyle,
              styleBean.ptSelectIconFontSize,
              styleBean.isIconColorFilter,
              styleBean.selectBackgroundColor);
    } else {
      pt.updateStyle(
              styleBean.unSelectTextSize,
              styleBean.unSelectTextColor,
              styleBean.unSelectTextStyle,
              styleBean.unSelectIconFontSize,
              styleBean.isIconColorFilter,
              styleBean.unSelectBackgroundColor);
    }
  }

  public void setTabViewLayoutParams(PagerTabVerticalView pt) {
    // The same tabToTab value sets the gap between tabs and, in auto mode, the inset of the
    // indicator line.
    pt.setPadding(0, styleBean.tabToTab, 0, styleBean.tabToTab);
  }

  /**
   * Overrides only the fields whose themed value is set: colours must be non-zero, fonts non-empty
   * and sizes positive. Any exception is printed and swallowed, so fields applied before the
   * failure remain in place.
   */
  @SuppressLint("all")
  public void setTheme(String themeId) {
    if (themeId != null) {
      try {
        TabsDataBean tabsDataBean = (TabsDataBean) UiConfigLoader.getConfig(themeId, TabsDataBean.class);
        if (tabsDataBean != null) {
          if (tabsDataBean.getSelectColor() != 0) {
            styleBean.selectTextColor = tabsDataBean.getSelectColor();
          }
          if (tabsDataBean.getColor() != 0) {
            styleBean.unSelectTextColor = tabsDataBean.getColor();
          }
          if (!TextUtils.isEmpty(tabsDataBean.getSelectFont())) {
            int[] temp = ThingFontUtils.getFont(tabsDataBean.getSelectFont());
            // ThingFontUtils.getFont returns a size and a style. A zero or negative size keeps the
            // earlier size, but the style in temp[1] is always applied.
            if (temp[0] > 0) {
              styleBean.selectTextSize = ThingThemeUtil.dp2px(mContext, temp[0]);
            }
            styleBean.selectTextStyle = temp[1];
            L.d("tabs","setTheme selectTextStyle: " + styleBean.selectTextColor);
          }
          if (!TextUtils.isEmpty(tabsDataBean.getFont())) {
            int[] temp = ThingFontUtils.getFont(tabsDataBean.getFont());
            if (temp[0] > 0) {
              styleBean.unSelectTextSize = ThingThemeUtil.dp2px(mContext, temp[0]);
            }
            styleBean.unSelectTextStyle = temp[1];
          }
          if (tabsDataBean.getSlipperColor() != 0) {
            styleBean.indicatorLineColor = tabsDataBean.getSlipperColor();
          }
          if (tabsDataBean.getSlipperWidth(mContext) > 0) {
            styleBean.indicatorLineWidth = tabsDataBean.getSlipperWidth(mContext);
          }
          if (tabsDataBean.getSlipperHeight(mContext) > 0) {
            styleBean.indicatorLineHeight = tabsDataBean.getSlipperHeight(mContext);
            // The radius is half the height, so the line has round ends. For example, a height of
            // 8 px gives a radius of 4 px.
            styleBean.indicatorLineRadius = tabsDataBean.getSlipperHeight(mContext)/2;
          }
          if (tabsDataBean.getSelectBackgroundColor() != 0) {
            styleBean.selectBackgroundColor = tabsDataBean.getSelectBackgroundColor();
          }
          if (tabsDataBean.getBackgroundColor() != 0) {
            styleBean.unSelectBackgroundColor = tabsDataBean.getBackgroundColor();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads every PagerTab attribute and falls back to dp-based defaults. For example, both text
   * sizes default to 14 dp and tabToTab defaults to 12 dp. The line width, height and radius are
   * read with getInt. The TypedArray is recycled at the end, so it must not be used after this
   * method returns.
   */
  public void setTypedArray(Context context, AttributeSet attrs) {
    mContext = context;
    TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PagerTab);
    styleBean.selectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectTextSize, ThingThemeUtil.dp2px(mContext, 14.0F));
    styleBean.selectTextColor = typedArray.getColor(R.styleable.PagerTab_ptSelectTextColor, mContext.getColor(R.color.thing_base_ui_themed_tab_selected_text_color));
    styleBean.selectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptSelectTextStyle, Typeface.BOLD);
    styleBean.selectBackgroundColor = typedArray.getColor(R.styleable.PagerTab_ptSelectBackgroundColor,mContext.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1));
    styleBean.ptSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectIconFontSize, ThingThemeUtil.dp2px(mContext, 14.0F));
    styleBean.unSelectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectTextSize, ThingThemeUtil.dp2px(mContext, 14.0F));
    styleBean.unSelectTextColor = typedArray.getColor(R.styleable.PagerTab_ptUnSelectTextColor, mContext.getColor(R.color.thing_base_ui_themed_tab_unselected_text_color));
    styleBean.unSelectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptUnSelectTextStyle, Typeface.NORMAL);
    styleBean.unSelectBackgroundColor = typedArray.getColor(R.styleable.PagerTab_ptUnSelectBackgroundColor, mContext.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1));
    styleBean.unSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectIconFontSize, ThingThemeUtil.dp2px(mContext, 14.0F));
    styleBean.indicatorToEnd =
            (int) typedArray.getDimension(R.styleable.PagerTab_ptIndicatorToEnd, 0.0F);
    styleBean.tabToTab =
            (int)
                    typedArray.getDimension(
                            R.styleable.PagerTab_ptTabToTab, ThingThemeUtil.dp2px(mContext, 12.0F));
    styleBean.indicatorLineWidth =
            typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineWidth, ThingThemeUtil.dp2px(mContext, 3.0F));
    styleBean.indicatorLineHeight =
            typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineHeight, ThingThemeUtil.dp2px(mContext, 20.0F));
    styleBean.indicatorLineRadius =
            typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineRadius, ThingThemeUtil.dp2px(mContext, 3.0F));
    styleBean.indicatorLineColor = typedArray.getColor(R.styleable.PagerTab_ptIndicatorLineColor, mContext.getColor(R.color.thing_base_ui_themed_tab_indicator_color));
    styleBean.hasIndicator = typedArray.getBoolean(R.styleable.PagerTab_ptHasIndicator, true);
    typedArray.recycle();
  }

  public void setUnSelectBackgroundColor(int unSelectBackgroundColor) {
    styleBean.unSelectBackgroundColor = unSelectBackgroundColor;
  }

  public void setUnSelectTextColor(int unSelectTextColor) {
    styleBean.unSelectTextColor = unSelectTextColor;
  }

  /**
   * With hasIndicator false, any attached line is removed. Otherwise the line is re-added after
   * layout.post, so that getMeasuredHeight gives a real value for the full-height column.
   */
  public void showIndicator(RelativeLayout layout, ScrollableVerticalLine mScrollableLine, int selectPosition){
    if (styleBean.hasIndicator) {
      if (layout.indexOfChild(mScrollableLine) > -1) {
        layout.removeView(mScrollableLine);
      }
      // wait for layout so the measured height is known
      layout.post(new Runnable() {
        @Override
        public void run() {
          RelativeLayout.LayoutParams params =
                  new RelativeLayout.LayoutParams(
                          styleBean.indicatorLineWidth + styleBean.indicatorToEnd,
                          layout.getMeasuredHeight());
          // -1 is RelativeLayout.TRUE, which enables the alignment rule.
          params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
          // A second check is needed because another posted run may already have attached the line
          // between the post and this run.
          if (layout.indexOfChild(mScrollableLine) > -1) {
            layout.removeView(mScrollableLine);
          }
          layout.addView(mScrollableLine, params);
        }
      });
    } else {
      if (layout.indexOfChild(mScrollableLine) > -1) {
        layout.removeView(mScrollableLine);
      }
    }
  }

  /**
   * Slides a line of constant length instead of stretching it. Example with a fixed height of 20
   * and two tabs 60 px tall, the first at top 0: both offsets are 20. At positionOffset 0.5 the
   * top edge is 30+20+0 = 50 and the bottom edge is 60-20+30 = 70, so the line is still 20 long.
   */
  public void transformScrollIndicator(int position, float positionOffset,LinearLayout mLayout, ScrollableVerticalLine mScrollableLine){
    int desHeight;
    int height = styleBean.indicatorLineHeight;
    if (null != mLayout && mLayout.getChildCount() > position) {
      View currentView = mLayout.getChildAt(position);
      int left = currentView.getTop();
      int currentHeight = currentView.getHeight();
      View desView = mLayout.getChildAt(position + 1);
      if (null != desView) {
        desHeight = desView.getHeight();
      } else {
        desHeight = 0;
      }

      if (styleBean.indicatorLineScrollMode == ThingTabsConfig.LineScrollType.auto) {
        // Auto mode sizes the line from the current tab only. With tabs of unequal height, the
        // length therefore jumps when position changes.
        height = (currentHeight - styleBean.tabToTab * 2);
      }

      // Both inset values centre the line inside their tab. In auto mode the value for the current
      // tab equals tabToTab.
      float currentItemOffset = (currentHeight - height) / 2f;

      float desItemOffset = (desHeight - height) / 2f;
      float r = (desHeight - desItemOffset + currentItemOffset) * positionOffset;
      mScrollableLine.updateScrollLineWidth(
              (currentHeight - currentItemOffset + desItemOffset) * positionOffset
                      + currentItemOffset
                      + left,
              currentView.getBottom() - currentItemOffset + r, styleBean.indicatorLineColor);
    }
  }

  /**
   * Restyles every child: the one at position gets the selected style, and all other
   * PagerTabVerticalView children get the unselected style. Children of other types are skipped,
   * and a position outside the children leaves every tab unchanged.
   */
  public void updateTitleStyle(int position, LinearLayout mLayout) {
    if (null != mLayout && mLayout.getChildCount() > position) {
      for (int i = 0; i < mLayout.getChildCount(); i++) {
        View viewItem = mLayout.getChildAt(i);
        if (viewItem instanceof PagerTabVerticalView) {
          if (position == i) {
            ((PagerTabVerticalView) viewItem)
                    .updateStyle(
                            styleBean.selectTextSize,
                            styleBean.selectTextColor,
                            styleBean.selectTextStyle,
                            styleBean.ptSelectIconFontSize,
                            styleBean.isIconColorFilter,
                            styleBean.selectBackgroundColor);
          } else {
            ((PagerTabVerticalView) viewItem)
                    .updateStyle(
                            styleBean.unSelectTextSize,
                            styleBean.unSelectTextColor,
                            styleBean.unSelectTextStyle,
                            styleBean.unSelectIconFontSize,
                            styleBean.isIconColorFilter,
                            styleBean.unSelectBackgroundColor);
          }
        }
      }
    }
  }
}
