/*
 * Extends the one-click-go card view contract with a mutable item type and setters that take
 * explicit colors for the card background, the icon and its right-side mark, plus a linkage
 * checkbox state.
 */
package com.calverex.smart.uibizcomponents.oneClickGo.api

import androidx.annotation.ColorInt

/**
 * Desc: 行业6.0 设置联动card view 统一操作类。
 */
interface IOneClickGoItemViewV6: IOneClickGoItemView {
    var itemType: Int

    /**
     * 设置卡片背景色
     *
     * @param bgColor color int
     */
    fun setCardBackground(@ColorInt bgColor: Int)

    /**
     * 设置icon右侧小标
     */
    fun setRightIcon(@ColorInt bgColor: Int, foregroundColor: Int)

    fun setCbLinkageStatus(checked: Boolean)

    fun setSdvIcon(@ColorInt bgColor: Int, imageUrl: String?)

    /**
     * 隐藏infoIcon
     */
    override fun setRightTopIcon() {}

    /**
     * These inherited setters get empty bodies here, so calling them on an implementation that
     * doesn't override them does nothing.
     */
    override fun setRightTopIcon(iconFontKey: String?) {}

    override fun setRightTopIcon(isRecommended: Boolean) {}

    override fun setSdvIcon(imageUrl: String?) {}

    override fun setSdvIcon(imageUrl: String?, defaultImageDrawableRes: Int) {}

    override fun setTitle(titleContentRes: Int) {}
}
