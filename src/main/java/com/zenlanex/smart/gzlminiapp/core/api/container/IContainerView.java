package com.zenlanex.smart.gzlminiapp.core.api.container;

import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem;

import java.util.List;

/**
 * Controls the container's chrome: capsule menu, task board, title bar and red dot.
 * getCurrentPageId and getCurrentBundle may return null.
 */
public interface IContainerView {
    /**
     * 隐藏自定义小程序即将加载回调
     */
    void hideCustomMiniAppPageLoading();

    /**
     * 显示任务面板
     */
    void showBoard();

    /**
     * 隐藏其胶囊菜单任务按钮
     */
    void hideMenuButton();

    /**
     * 显示其胶囊菜单任务按钮
     */
    void showMenuButton();

    /**
     * 重置小程序内部默认胶囊菜单
     */
    void resetSystemMenus(boolean autoRefresh, List<GZLBoardItem> systemMenuList);

    /**
     * 重置小程序任务面板数据
     */
    void resetBordMenus(boolean autoRefresh, List<GZLBoardItem> boardMenuList);

    /**
     * 隐藏小程序标题栏
     */
    void hideStatusBar();

    /**
     * 显示小程序标题栏
     */
    void showStatusBar();

    /**
     * 显示小程序任务按钮右上角红点
     */
    void showRedBot(String path, boolean queryJson);

    /**
     * 隐藏小程序任务按钮右上角红点
     */
    void hideRedBot(String path, boolean queryJson);

    /**
     * 设置小程序跳转页面的背景色
     */
    void setMiniAppPageBackground(String background, boolean isNotificationBarDark);

    /**
     * currentPage
     */
    String getCurrentPageId();

    /**
     * current page bundle
     */
    Bundle getCurrentBundle();
}
