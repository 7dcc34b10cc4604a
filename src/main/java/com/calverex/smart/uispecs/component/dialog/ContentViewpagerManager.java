/*
 * Hosts several dialog content pages in a swipeable ViewPager, one per ContentViewPagerBean, and
 * exposes the data of the page on screen. The constructor stores its arguments, builds the adapter
 * through adapterInit, and then initView numbers each bean, sizes the pager and wires the optional
 * inline title and the close arrow. managerHashMap maps a page index to that page's content
 * manager; getData and resetCountDown look pages up there, so both depend on that page's entry
 * having been added. onPageSelected, onPageScrolled and adapterInit are hooks that subclasses can
 * override.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.ScrollViewPager;
import com.calverex.smart.uispecs.component.ScrollWrapContentViewPager;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.uispecs.component.util.ViewUtil;

import java.util.HashMap;
import java.util.List;

public class ContentViewpagerManager extends IContentManager {

    protected List<ContentViewPagerBean> beans;

    protected ContentViewPagerAdapter adapter;
    private ScrollWrapContentViewPager viewpager;
    private IDialogListener listener;
    private NumberPicker.Formatter mFormatter;
    private TextView tvPageTitle;
    private ImageView ivArrow;
    /**
     * 弹窗标题是否内嵌
     */
    private boolean isInlineTitle = false;
    private boolean isColorful = false;

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, boolean isColorful, IDialogListener listener, NumberPicker.Formatter formatter) {
        this(context, beans, isColorful, listener,formatter, false);
    }

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, boolean isColorful, IDialogListener listener) {
        this(context, beans, isColorful, listener,  null, false);
    }

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, boolean isColorful, IDialogListener listener, NumberPicker.Formatter formatter, boolean isInlineTitle) {
        // The layout is fixed at construction by the accessibility mode in effect then.
        super(context, EaaUtils.isAccessibilityModeEnabled() ? R.layout.uipsecs_layout_family_dialog_content_viewpager_eaa : R.layout.uipsecs_layout_family_dialog_content_viewpager, null);
        this.listener = listener;
        this.beans = beans;
        this.isColorful = isColorful;
        this.isInlineTitle = isInlineTitle;
        this.mFormatter = formatter;
        // adapterInit must run before initView, which attaches the adapter to the pager. Because
        // it is called from this constructor, an override runs before the subclass's own fields
        // are initialised.
        adapterInit();
        initView();
    }

    private void initView() {
        // Gives each page's view bean its index, the same index used as a key in managerHashMap
        // and by resetCountDown.
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).getContentTypeViewBean().setPosition(i);
        }
        tvPageTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        viewpager = (ScrollWrapContentViewPager) mContentView.findViewById(R.id.viewpager);
        // 设置缓存数量
        viewpager.setOffscreenPageLimit(4);
        ivArrow = (ImageView) mContentView.findViewById(R.id.ivArrow);
        viewpager.setAdapter(adapter);
        // Colourful dialogs use a 259 dp pager and all others use 280 dp.
        if (isColorful) {
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(activityWeakReference.get(),259)));
        } else {
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(activityWeakReference.get(),280)));
        }

        if (isInlineTitle) {
            tvPageTitle.setVisibility(View.VISIBLE);
            // The empty check avoids reading a first title from an empty list.
            if (!getBeans().isEmpty()) {
                tvPageTitle.setText(getBeans().get(0).getTitle());
            }
        } else {
            tvPageTitle.setVisibility(View.GONE);
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ContentViewpagerManager.this.onPageScrolled();
            }

            @Override
            public void onPageSelected(int position) {
                ContentViewpagerManager.this.onPageSelected(position);
                if (isInlineTitle) {
                    // The subclass hook runs first, and then the inline title follows the selected
                    // page.
                    tvPageTitle.setText(getBeans().get(position).getTitle());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewUtil.preventRepeatedClick(ivArrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the arrow be tapped safely before any dialog has been set.
                Dialog dialog = mDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void onPageSelected(int position) {

    }

    public void onPageScrolled() {
    }


    public void adapterInit() {
        adapter = new ContentViewPagerAdapter(this);
    }

    /**
     * The manager stored here is kept apart from managerHashMap and is only handed back by
     * getManager.
     */
    public void contentManagerInit(IContentManager manager) {
        this.manager = manager;
    }

    public List<ContentViewPagerBean> getBeans() {
        return beans;
    }


    protected HashMap<Integer, IContentManager> managerHashMap = new HashMap<Integer, IContentManager>();
    private IContentManager manager;

    public IContentManager getManager() {
        return manager;
    }

    @Override
    public Object getData() {
        // Looks up the manager for the current page index. If no manager is registered for that
        // page, get returns null and this call throws NullPointerException.
        return managerHashMap.get(viewpager.getCurrentItem()).getData();
    }

    public IDialogListener getListener() {
        return listener;
    }

    public void resetCountDown(int position, int time) {
        // The cast requires the page at `position` to hold a ContentTypeCountDownBean, otherwise
        // it throws ClassCastException. A time of 0 or less keeps the stored time but is still
        // passed to the page's manager. For example, resetCountDown(1, 0) leaves the bean
        // unchanged and calls resetCountDown(0) on page 1's manager if one exists.
        ContentTypeCountDownBean bean = (ContentTypeCountDownBean) beans.get(position).getContentTypeViewBean();
        if (time > 0)
            bean.setTime(time);
        if (managerHashMap.containsKey(position)) {
            ((ContentNumberPickerManager) managerHashMap.get(position)).resetCountDown(time);
        }
    }

    public ScrollViewPager getViewpager() {
        return viewpager;
    }

    public NumberPicker.Formatter getFormatter() {
        return mFormatter;
    }
}
