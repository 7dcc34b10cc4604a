package com.calverex.smart.uibizcomponents.oneClickGo.api

/** A one-click-go (linkage) card view: its top-right badge, its icon and its title. */
interface IOneClickGoItemView {
    fun setRightTopIcon()

    fun setRightTopIcon(iconFontKey: String?)

    fun setRightTopIcon(isRecommended: Boolean)

    fun setSdvIcon(imageUrl: String?)

    fun setSdvIcon(imageUrl: String?, defaultImageDrawableRes: Int)

    fun setTitle(titleContentRes: Int)
}
