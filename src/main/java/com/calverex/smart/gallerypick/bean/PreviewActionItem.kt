package com.calverex.smart.gallerypick.bean

import com.calverex.smart.gallerypick.preview.listener.IPreviewItemClickListener

/** One action button of the image preview: its icon, its title and what a tap does. */
class PreviewActionItem(
    var actionResId: Int? = null,
    var actionTitle: String? = null,
    var clickListener: IPreviewItemClickListener? = null
)
