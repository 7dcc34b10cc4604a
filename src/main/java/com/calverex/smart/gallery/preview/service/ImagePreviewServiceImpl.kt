/*
 * Supplies a concrete AbsImagePreviewService, annotated with ThingService under that abstract
 * class's full name; its initPhotoWithUri override accepts a start index plus photo and config
 * lists and does nothing with them.
 */
package com.calverex.smart.gallery.preview.service

import com.calverex.smart.gallerypick.api.AbsImagePreviewService
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewConfigBean
import com.calverex.smart.thingmodule_annotation.ThingService

@ThingService(value = "com.calverex.smart.gallerypick.api.AbsImagePreviewService")
class ImagePreviewServiceImpl : AbsImagePreviewService() {

    override fun initPhotoWithUri(
        index: Int,
        photoInfos: ArrayList<PhotoInfo?>,
        configBeans: ArrayList<PreviewConfigBean?>
    ) {
    }
}
