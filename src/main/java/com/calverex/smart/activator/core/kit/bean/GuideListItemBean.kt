package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/** One step of a pairing guide that the assist guide page shows: its title, text and picture. */
class GuideListItemBean(
    var title: String? = null,
    var content: String? = null,
    var imageUrl: String? = null,
) : Serializable
