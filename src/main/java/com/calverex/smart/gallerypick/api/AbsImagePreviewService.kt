/*
 * Declares the single call that opens an image preview, as an abstract micro service.
 */
package com.calverex.smart.gallerypick.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewConfigBean

/** Image preview service, found by this class's name. */
abstract class AbsImagePreviewService : MicroService() {
    /**
     * The photo list and config list may contain null elements.
     */
    abstract fun initPhotoWithUri(
        index: Int,
        photoInfos: ArrayList<PhotoInfo?>,
        configBeans: ArrayList<PreviewConfigBean?>
    )
}
