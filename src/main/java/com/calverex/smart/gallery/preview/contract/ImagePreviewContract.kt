package com.calverex.smart.gallery.preview.contract

import android.content.Context

/** The image preview screen and its presenter. */
interface ImagePreviewContract {
    interface View

    interface Presenter {
        fun checkSelfPermission(context: Context): Boolean

        fun downloadPicture(url: String)
    }
}
