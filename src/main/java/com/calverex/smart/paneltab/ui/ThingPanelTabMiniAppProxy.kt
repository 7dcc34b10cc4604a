/*
 * Lets a tab-panel fragment act as a mini-app container by relaying container, navigation,
 * navigation-bar, debug, background and pull-refresh calls to the fragments held by its child
 * fragment manager. Every method first checks that this fragment is added, then reads the child
 * list fresh on each call, so the target is whichever child is attached at that moment and no
 * state is kept here. A child gets a call only if it implements the interface that declares that
 * call; otherwise the call is dropped, or a query answers false or null.
 */
package com.calverex.smart.paneltab.ui

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.zenlanex.smart.gzlminiapp.core.api.background.BackgroundProtocol
import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem
import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.container.IContainerView
import com.zenlanex.smart.gzlminiapp.core.api.debug.IDebugKitSpec
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack
import com.zenlanex.smart.gzlminiapp.core.api.navigator.INavigatorSpec
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec

/**
 * Forwards mini-app container calls to the first child fragment
 * (background and pull-refresh calls go to every child fragment).
 */
open class ThingPanelTabMiniAppProxy: Fragment(), IUniScrollManagerSpec, IDebugKitSpec, NavigationBarProtocol, BackgroundProtocol, INavigatorSpec,
    IContainerView {

    /**
     * The result is the first child's own answer. It is false before attach, when there are no
     * children, or when the first child is not an IUniScrollManagerSpec, even if it implements
     * IContainerView.
     */
    override fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?): Boolean {
        // Reading childFragmentManager throws when no host is attached, and isAdded is false in
        // that case, so this check has to come before any access to the child list.
        if (!isAdded) return false
        if (childFragmentManager.fragments.isEmpty()) return false
        return (childFragmentManager.fragments.firstOrNull() as? IUniScrollManagerSpec)?.isCurrentMiniAppFragment(miniAppId, extraId) ?: false

    }

    /**
     * Only the first child can run the script. If the first child is a plain fragment and the
     * second implements IDebugKitSpec, the script runs nowhere.
     */
    override fun evaluateScript(script: String?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IDebugKitSpec)?.evaluateScript(script)
    }

    /**
     * The value is read from the first child's currentBundle property at call time. It is null if
     * nothing is attached or that child is not an IContainerView.
     */
    override fun getCurrentBundle(): Bundle? {
        if (!isAdded) return null
        if (childFragmentManager.fragments.isEmpty()) return null
        return (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.currentBundle
    }

    /**
     * Same lookup as getCurrentBundle, so both values come from the same child while the child
     * list does not change.
     */
    override fun getCurrentPageId(): String? {
        if (!isAdded) return null
        if (childFragmentManager.fragments.isEmpty()) return null
        return (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.currentPageId
    }

    override fun hideCustomMiniAppPageLoading() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.hideCustomMiniAppPageLoading()
    }

    /**
     * When the call is dropped, callBack is never invoked, so a caller waiting on it gets no
     * signal.
     */
    override fun hideHomeButton(callBack: VoidCallBack?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? NavigationBarProtocol)?.hideHomeButton(callBack)
    }

    /**
     * This is routed through IContainerView, not NavigationBarProtocol. The first child needs only
     * that interface for the menu-button calls.
     */
    override fun hideMenuButton() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.hideMenuButton()
    }

    override fun hideNavigationBarLoading(callBack: VoidCallBack?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? NavigationBarProtocol)?.hideNavigationBarLoading(callBack)
    }

    /**
     * key and onlyCurrent pass through unchanged. Which badges are cleared is decided entirely by
     * the child.
     */
    override fun hideRedBot(key: String, onlyCurrent: Boolean) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.hideRedBot(key, onlyCurrent)
    }

    override fun hideStatusBar() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.hideStatusBar()
    }

    /**
     * This single-argument overload follows the same rules as the two-argument one. Both cast to
     * IUniScrollManagerSpec.
     */
    override fun isCurrentMiniAppFragment(miniAppId: String?): Boolean {
        if (!isAdded) return false
        if (childFragmentManager.fragments.isEmpty()) return false
        return (childFragmentManager.fragments.firstOrNull() as? IUniScrollManagerSpec)?.isCurrentMiniAppFragment(miniAppId) ?: false

    }


    /**
     * delta stays nullable on the way through. If the call is dropped, callback is not invoked, so
     * no success or failure is reported.
     */
    override fun navigateBack(url: String?, delta: Int?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? INavigatorSpec)?.navigateBack(url, delta, callback)

    }

    /**
     * type is forwarded as given. Like every navigator call, it reaches only the first child.
     */
    override fun navigateTo(url: String?, type: String?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? INavigatorSpec)?.navigateTo(url, type, callback)
    }

    /**
     * Only the first child is relaunched. Other children keep their page stacks.
     */
    override fun reLaunch(url: String?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? INavigatorSpec)?.reLaunch(url, callback)

    }

    /**
     * Same first-child routing and silent drop as reLaunch.
     */
    override fun redirectTo(url: String?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? INavigatorSpec)?.redirectTo(url, callback)

    }

    /**
     * The menus list is handed over as the same reference, so the child sees any later changes the
     * caller makes to it.
     */
    override fun resetBordMenus(onlyCurrent: Boolean, menus: List<GZLBoardItem>) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.resetBordMenus(onlyCurrent, menus)
    }

    override fun resetSystemMenus(onlyCurrent: Boolean, menus: List<GZLBoardItem>) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.resetSystemMenus(onlyCurrent, menus)
    }

    /**
     * No empty check is needed because forEach on an empty list does nothing. With three children
     * where two implement BackgroundProtocol, exactly two calls are made.
     */
    override fun setBackgroundColor(backgroundColor: String?) {
        if (!isAdded) return
        childFragmentManager.fragments.forEach {
            (it as? BackgroundProtocol)?.setBackgroundColor(backgroundColor)
        }
    }

    /**
     * Fans out like setBackgroundColor. Children that do not implement BackgroundProtocol are
     * skipped without error.
     */
    override fun setBackgroundTextStyle(textStyle: String?) {
        if (!isAdded) return
        childFragmentManager.fragments.forEach {
            (it as? BackgroundProtocol)?.setBackgroundTextStyle(textStyle)
        }
    }

    /**
     * Unlike setBackgroundColor, this reaches only the first child. isColor is passed along with
     * data so the child can tell how to read data.
     */
    override fun setMiniAppPageBackground(data: String?, isColor: Boolean) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.setMiniAppPageBackground(data, isColor)
    }

    /**
     * The front and background colors and the animation are handed over as given. callBack fires
     * only if the first child is a NavigationBarProtocol.
     */
    override fun setNavigationBarColor(
        frontColorIn: String?,
        backgroundColorIn: String?,
        animation: AnimPropObject?,
        callBack: VoidCallBack?
    ) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? NavigationBarProtocol)?.setNavigationBarColor(frontColorIn, backgroundColorIn, animation, callBack)
    }

    /**
     * Both resultCallback and the Int callback go to the child. Neither fires when the call is
     * dropped here.
     */
    override fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        resultCallback: VoidCallBack?,
        callBack: ((Int) -> Unit)?
    ) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? NavigationBarProtocol)?.setNavigationBarColorAnim(frontColor, backgroundColor, animation, resultCallback, callBack)
    }

    /**
     * The title, which may be null, is passed straight to the first child's navigation bar.
     */
    override fun setNavigationBarTitle(title: String?, callBack: VoidCallBack?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? NavigationBarProtocol)?.setNavigationBarTitle(title, callBack)
    }

    override fun showBoard() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.showBoard()
    }

    override fun showMenuButton() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.showMenuButton()
    }

    /**
     * Pairs with hideNavigationBarLoading. Both go to the same first child, so show and hide stay
     * matched while the child list does not change.
     */
    override fun showNavigationBarLoading(callback: VoidCallBack?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? NavigationBarProtocol)?.showNavigationBarLoading(callback)
    }

    override fun showRedBot(key: String, onlyCurrent: Boolean) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.showRedBot(key, onlyCurrent)
    }

    override fun showStatusBar() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? IContainerView)?.showStatusBar()
    }

    /**
     * Every child that implements IUniScrollManagerSpec receives the same miniAppId.
     */
    override fun startPullDownRefresh(miniAppId: String?) {
        if (!isAdded) return
        childFragmentManager.fragments.forEach {
            (it as? IUniScrollManagerSpec)?.startPullDownRefresh(miniAppId)
        }
    }

    /**
     * Fans out to the same set of children as startPullDownRefresh, so each refresh that was
     * started can be stopped.
     */
    override fun stopPullDownRefresh(miniAppId: String?) {
        if (!isAdded) return
        childFragmentManager.fragments.forEach {
            (it as? IUniScrollManagerSpec)?.stopPullDownRefresh(miniAppId)
        }
    }

    /**
     * Tab switching goes only to the first child, with the same silent drop as the other navigator
     * calls.
     */
    override fun switchTab(url: String?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments.firstOrNull() as? INavigatorSpec)?.switchTab(url, callback)
    }

}
