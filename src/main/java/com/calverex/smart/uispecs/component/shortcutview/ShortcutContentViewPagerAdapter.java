/*
 * Page adapter for the shortcut dialog: it builds a ContentSwitchManager for each switch bean and
 * leaves every other bean type to the base adapter's createManager.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import com.calverex.smart.uispecs.component.dialog.ContentViewPagerAdapter;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.IContentManager;
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;

/** The shortcut dialog's pages: switch pages besides the dialog pages of the base adapter. */
public class ShortcutContentViewPagerAdapter extends ContentViewPagerAdapter {
    public ShortcutContentViewPagerAdapter(ContentViewpagerManager manager) {
        super(manager);
    }

    @Override
    protected IContentManager createManager(AbsContentTypeViewBean bean) {
        if (bean instanceof ContentTypeSwitchBean) {
            // The switch page gets the view pager's context and the manager's shared dialog
            // listener, so its answers go to the same listener as the other pages.
            return new ContentSwitchManager(manager.getViewpager().getContext(), (ContentTypeSwitchBean) bean, manager.getListener());
        }
        return super.createManager(bean);
    }
}
