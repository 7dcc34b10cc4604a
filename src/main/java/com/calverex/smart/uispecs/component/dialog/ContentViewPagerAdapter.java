/*
 * Supplies a view pager's pages from a ContentViewpagerManager's beans: the page count is the bean
 * list's size, and each page view is the content view of a content manager chosen by the bean's
 * type. Managers are cached by position in the manager's map, so a page swiped away and back
 * reuses its manager and view, and destroyItem only detaches the view.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;

/**
 * The pages of a {@link ContentViewpagerManager}: each page's content manager is made from its
 * bean's type when the page is first shown, and kept in the manager's managerHashMap.
 */
public class ContentViewPagerAdapter extends PagerAdapter {
    protected final ContentViewpagerManager manager;

    public ContentViewPagerAdapter(ContentViewpagerManager manager) {
        this.manager = manager;
    }

    @Override
    public int getCount() {
        return manager.getBeans().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Reusing the cached manager keeps what the user left on the page; only the view leaves
        // the container in destroyItem.
        IContentManager content = manager.managerHashMap.get(position);
        if (content == null) {
            content = createManager(manager.getBeans().get(position).getContentTypeViewBean());
            manager.managerHashMap.put(position, content);
        }
        // Also hands the dialog to the content manager; the returned view is the page key that
        // isViewFromObject compares by identity.
        View view = content.getContentView(manager.mDialog);
        container.addView(view);
        return view;
    }

    /** The content manager for one page's bean. */
    protected IContentManager createManager(AbsContentTypeViewBean bean) {
        // Types with no case here, such as TYPE_SWITCH, reach the exception; the single-choice and
        // light cases cast the bean, so its class must match its type.
        switch (bean.getType()) {
            case TYPE_NUMBERPICKER:
            case TYPE_FOMMATER_NUMBERPICKER:
            case TYPE_COUNT_DOWN:
            case TYPE_COUNT_DOWN_HM:
                return new ContentNumberPickerManager(manager.mContext, bean, bean.getType(), manager.getFormatter(), manager.getListener());
            case TYPE_SINGLE_CHOOSE:
                return new ContentSingleChoiceManger(manager.mContext, (ContentTypeSingleChooseBean) bean, manager.getListener());
            case TYPE_LIGHT_COLOR_OLD:
            case TYPE_LIGHT_COLOR_NEW:
            case TYPE_LIGHT_MATTER_COLOR:
            case TYPE_LIGHT_WHITE_BAT:
            case TYPE_LIGHT_WHITE_B:
            case TYPE_LIGHT_WHITE_T:
                return new ContentSbLightManager(manager.mContext, bean.getType(), (ContentTypeLightBean) bean, manager.getListener());
            default:
                throw new IllegalArgumentException("no dialog page for " + bean.getType());
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
