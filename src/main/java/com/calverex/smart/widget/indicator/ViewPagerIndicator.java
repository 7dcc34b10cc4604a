/*
 * Shows a row of page dots in a supplied LinearLayout for a ViewPager, one dot per page of items,
 * with one dot highlighted. As a page change listener it highlights the dot for the selected page
 * and passes each pager callback on to an optional listener. resetDot must run before dots exist,
 * and the last scrolled position is kept so a rebuilt row can keep its highlight.
 */
package com.calverex.smart.widget.indicator;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.baseuicomponents.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private int img1 = R.drawable.thing_base_ui_scene_indicator_radius;
    private int img2 = R.drawable.thing_base_ui_scene_indicator_gray_radius;
    private int imgSize = 9;
    private Context context;
    private List<ImageView> dotViewLists = new ArrayList<ImageView>();
    private int mSize;
    private LinearLayout dotLayout;
    private PagerChangeIndicatorListener mListenr;

    private int mCurPage = 0;

    public ViewPagerIndicator(Context context, LinearLayout linearLayout) {
        this.context = context;
        this.dotLayout = linearLayout;
    }

    /**
     * Receives the same arguments as the pager callbacks, after the indicator has updated its
     * dots.
     */
    public interface PagerChangeIndicatorListener {
        abstract void onPageScrollStateChanged(int state);


        abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);


        abstract void onPageSelected(int position);
    }

    /**
     * Dot count is items divided by items per page, rounded up, e.g. 10 items at 4 per page gives
     * 2 plus 1 for the remainder, so 3 dots; an everyPageCount of 0 throws ArithmeticException.
     */
    private void initDot(int totalCount, int everyPageCount) {
        int itemSize = totalCount / everyPageCount;
        if (totalCount % everyPageCount > 0) {
            itemSize = itemSize + 1;
        }

        mSize = itemSize;

        for (int i = 0; i < itemSize; i++) {
            ImageView imgView = new ImageView(context);
            LinearLayout.LayoutParams everyLay = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Margins and size are set in raw pixels, so dots do not scale with screen density.
            everyLay.leftMargin = 6;
            everyLay.rightMargin = 6;
            everyLay.height = this.imgSize;
            everyLay.width = this.imgSize;
            if (i == 0) {
                imgView.setBackgroundResource(img1);
            } else {
                imgView.setBackgroundResource(img2);
            }

            dotLayout.addView(imgView, everyLay);
            dotViewLists.add(imgView);
        }

        // Restores the highlight from the last scrolled position when it is past page 0 and still
        // within the new dot count; otherwise dot 0 stays highlighted.
        if (mCurPage != 0 && itemSize > mCurPage) {
            for (int i = 0; i < mSize; i++) {
                if ((i == mCurPage % (mSize))) {
                    dotViewLists.get(i).setBackgroundResource(img1);
                } else {
                    dotViewLists.get(i).setBackgroundResource(img2);
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListenr != null) {
            mListenr.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The current page is taken from scroll callbacks, not from selection.
        mCurPage = position;
        if (mListenr != null) {
            mListenr.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position wraps by the dot count, e.g. position 5 with 3 dots highlights dot 2; before
        // resetDot the count is 0 and nothing changes.
        for (int i = 0; i < mSize; i++) {
            if ((i == position % (mSize))) {
                dotViewLists.get(i).setBackgroundResource(img1);
            } else {
                dotViewLists.get(i).setBackgroundResource(img2);
            }
        }
        if (mListenr != null) {
            mListenr.onPageSelected(position);
        }
    }

    public void resetDot(int totalCount, int everyPageCount) {
        // Clears the layout and the list together so repeated calls do not stack dots; any other
        // children of the layout are removed too.
        dotLayout.removeAllViews();
        dotViewLists.clear();
        initDot(totalCount, everyPageCount);
    }

    public void setPagerChangerIndicatorListener(PagerChangeIndicatorListener listener) {
        mListenr = listener;
    }
}
