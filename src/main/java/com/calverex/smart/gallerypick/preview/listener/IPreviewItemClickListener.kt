package com.calverex.smart.gallerypick.preview.listener

import android.app.Activity
import com.calverex.smart.gallerypick.bean.PhotoInfo

/** A tap on a preview action item, with the photo on screen. */
interface IPreviewItemClickListener {
    fun onActionItemClick(context: Activity, position: Int, photoInfo: PhotoInfo)
}
