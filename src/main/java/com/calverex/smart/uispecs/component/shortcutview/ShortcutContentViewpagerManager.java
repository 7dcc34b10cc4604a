/*
 * Page manager for shortcut dialogs that keeps the parent's construction, swaps in a
 * shortcut-specific adapter and silences the parent's scroll and selection callbacks. Callers push
 * fresh values into a single page by position through setData, which reaches only page managers
 * that implement IShortcutUpdater.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

/**
 * 提供给快捷视图的弹窗pagerview，变化监听在shortcut dialog中实现而不是在pager view
 *
 */
public class ShortcutContentViewpagerManager extends ContentViewpagerManager {


    public ShortcutContentViewpagerManager(Context mContext, List<ContentViewPagerBean> data,
                                           boolean isLoop, IDialogListener listener,
                                           NumberPicker.Formatter formatter) {
        super(mContext, data, isLoop, listener, formatter);
    }

    public ShortcutContentViewpagerManager(Context mContext, List<ContentViewPagerBean> data,
                                           boolean isLoop, IDialogListener listener,
                                           NumberPicker.Formatter formatter,
                                           boolean isEnableTitleTab) {
        // ShortcutDialogUtil uses this variant, passing true for isEnableTitleTab when there are
        // several pages and false for one.
        super(mContext, data, isLoop, listener, formatter, isEnableTitleTab);
    }

    public ShortcutContentViewpagerManager(Context mContext, List<ContentViewPagerBean> data,
                                           boolean isLoop, IDialogListener listener) {
        super(mContext, data, isLoop, listener);
    }

    @Override
    public void adapterInit() {
        // Replaces the parent's adapter with ShortcutContentViewPagerAdapter, which is handed this
        // manager.
        adapter = new ShortcutContentViewPagerAdapter(this);
    }

    @Override
    public void onPageScrolled() {
    }

    @Override
    public void onPageSelected(int position) {
    }

    public void setData(int position, Object data , IDpParser parser) {
        try {
            // Positions without a registered manager, or whose manager is not an IShortcutUpdater,
            // are skipped without notice.
            if (managerHashMap.containsKey(position) && managerHashMap.get(position) instanceof IShortcutUpdater) {
                IShortcutUpdater updater = (IShortcutUpdater) managerHashMap.get(position);
                updater.setData(data,parser);
            }
        } catch (Exception e) {
            // An exception from the lookup or the update is caught and printed here, so a bad
            // value for one page does not reach the caller.
            e.printStackTrace();
        }
    }


}
