/*
 * Flattens grouped menu item descriptions into one list of MenuBean rows. Each IMenuBean is copied
 * field by field into a new MenuBean, and an optional ChangeToMenuBeans callback may adjust each
 * row. The last row of every group except the final one is marked with a middle border. The
 * single-list and callback-free variants wrap their input and delegate to the grouped converter.
 */
package com.calverex.smart.personal.account.security.plug.util;

import android.text.Html;
import android.text.TextUtils;

import com.calverex.stencil.bean.BorderBean;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringHelper;

public class MenuUtils {
    /**
     * Passes a null callback, so rows are built from the source fields alone.
     */
    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> list) {
        return IMenuBeansChangeToMenuBeans(list, null);
    }

    private MenuUtils() {
    }

    /**
     * Called once per row with the row being built and its source item; the big icon fields are
     * set after it returns.
     */
    public interface ChangeToMenuBeans {
        void change(MenuBean menuBean, IMenuBean iMenuBean);
    }

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> list, ChangeToMenuBeans changeToMenuBeans) {
        ArrayList<MenuBean> result = new ArrayList<>();
        // A null list throws NullPointerException here, and an empty list gives an empty result.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            List<IMenuBean> group = list.get(i);
            int groupSize = group.size();
            for (int j = 0; j < groupSize; j++) {
                IMenuBean iMenuBean = group.get(j);
                MenuBean menuBean = new MenuBean();
                // Keeps the source item on the row as its data, besides the fields copied below.
                menuBean.setData(iMenuBean);
                menuBean.setTag(iMenuBean.getTag());
                menuBean.setTitle(iMenuBean.getTitle());
                // A null or empty subtitle leaves the row's subtitle unset; any other subtitle is
                // parsed as HTML, so its markup is rendered rather than shown literally.
                if (!TextUtils.isEmpty(iMenuBean.getSubTitle())) {
                    menuBean.setSubTitle(Html.fromHtml(iMenuBean.getSubTitle()));
                }
                menuBean.setSwitchSubTitle(iMenuBean.getSwitchSubTitle());
                menuBean.setIcon(iMenuBean.getIcon());
                menuBean.setIconResId(iMenuBean.getIconResId());
                menuBean.setUri(iMenuBean.getTarget());
                menuBean.setSwitchMode(iMenuBean.getSwitchMode());
                menuBean.setSwitchBtnContentDesc(iMenuBean.getSwitchBtnContentDesc());
                menuBean.setItemContentDesc(iMenuBean.getItemContentDesc());
                menuBean.setSubTitleContentDesc(iMenuBean.getSubTitleContentDesc());
                menuBean.setTitleSize(iMenuBean.getTitleSize());
                menuBean.setTitleColor(iMenuBean.getTitleColor());
                // Runs after the basic fields are copied, so the callback can override them, but
                // any big icon values it sets are overwritten by the two setters after it.
                if (changeToMenuBeans != null) {
                    changeToMenuBeans.change(menuBean, iMenuBean);
                }
                menuBean.setBigIconResId(iMenuBean.getBigIconResId());
                menuBean.setBigIcon(iMenuBean.getBigIcon());
                result.add(menuBean);
            }
            // The last item of every group but the final one gets a middle border
            if (i != size - 1 && result.size() > 0) {
                StringHelper.getFromEnd(1, result).setBorderBean(BorderBean.middle());
            }
        }
        return result;
    }

    /**
     * Treats the whole list as one group; since that group is also the final one, no row ever gets
     * a middle border.
     */
    public static List<MenuBean> IMenuBeansChangeToMenuBeen(List<IMenuBean> list) {
        ArrayList<List<IMenuBean>> groups = new ArrayList<>();
        groups.add(list);
        return IMenuBeansChangeToMenuBeans(groups);
    }

    /**
     * Runs the same steps as the two-argument IMenuBeansChangeToMenuBeans, so both give equal rows
     * and borders for the same input and callback.
     */
    public static List<MenuBean> IPersonalMenuBeansChangeToMenuBeans(List<List<IMenuBean>> list, ChangeToMenuBeans changeToMenuBeans) {
        ArrayList<MenuBean> result = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            List<IMenuBean> group = list.get(i);
            int groupSize = group.size();
            for (int j = 0; j < groupSize; j++) {
                IMenuBean iMenuBean = group.get(j);
                MenuBean menuBean = new MenuBean();
                menuBean.setData(iMenuBean);
                menuBean.setTag(iMenuBean.getTag());
                menuBean.setTitle(iMenuBean.getTitle());
                if (!TextUtils.isEmpty(iMenuBean.getSubTitle())) {
                    menuBean.setSubTitle(Html.fromHtml(iMenuBean.getSubTitle()));
                }
                menuBean.setSwitchSubTitle(iMenuBean.getSwitchSubTitle());
                menuBean.setIcon(iMenuBean.getIcon());
                menuBean.setIconResId(iMenuBean.getIconResId());
                menuBean.setUri(iMenuBean.getTarget());
                menuBean.setSwitchMode(iMenuBean.getSwitchMode());
                menuBean.setSwitchBtnContentDesc(iMenuBean.getSwitchBtnContentDesc());
                menuBean.setItemContentDesc(iMenuBean.getItemContentDesc());
                menuBean.setSubTitleContentDesc(iMenuBean.getSubTitleContentDesc());
                menuBean.setTitleSize(iMenuBean.getTitleSize());
                menuBean.setTitleColor(iMenuBean.getTitleColor());
                if (changeToMenuBeans != null) {
                    changeToMenuBeans.change(menuBean, iMenuBean);
                }
                menuBean.setBigIconResId(iMenuBean.getBigIconResId());
                menuBean.setBigIcon(iMenuBean.getBigIcon());
                result.add(menuBean);
            }
            // The last item of every group but the final one gets a middle border
            if (i != size - 1 && result.size() > 0) {
                StringHelper.getFromEnd(1, result).setBorderBean(BorderBean.middle());
            }
        }
        return result;
    }
}
