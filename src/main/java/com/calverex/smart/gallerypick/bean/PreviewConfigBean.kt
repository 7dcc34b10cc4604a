package com.calverex.smart.gallerypick.bean

/** How the image preview opens: its action items, drag to dismiss, zoom limit, indicator and titles. */
class PreviewConfigBean {
    var actionItems: ArrayList<PreviewActionItem>? = null
    var panToDismiss: Boolean = false
    var maxZoomScale: Float = 3.0f
    var showIndexIndicator: Boolean = false
    var displayActionTitle: Boolean = false
    var containActionItem: Boolean = false
}
