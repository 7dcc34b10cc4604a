/*
 * Keeps the preview's action items in one shared instance and runs the click listener of the item
 * at a given index for the shown photo.
 */
package com.calverex.smart.gallery.preview

import android.app.Activity
import com.calverex.smart.gallery.preview.impl.DownloadPreviewItemClickListener
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewActionItem
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class PreviewAction {
    var actionItems: ArrayList<PreviewActionItem>? = null


    fun invokeItemClick(context: Activity, itemIndex: Int, photoPosition: Int, photoInfo: PhotoInfo) {
        // If no items are set, or the index is past the end, the click does nothing.
        if (actionItems == null || itemIndex >= actionItems!!.size) {
            return
        }

        // A download-type listener is not called itself; a new DownloadPreviewItemClickListener
        // handles the click.
        if (actionItems!![itemIndex].clickListener is DownloadPreviewItemClickListener) {
            DownloadPreviewItemClickListener().onActionItemClick(context, photoPosition, photoInfo)
            return
        }
        actionItems!![itemIndex].clickListener?.onActionItemClick(context, photoPosition, photoInfo)
    }

    companion object {
        val instance: PreviewAction by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PreviewAction() }

    }
}
