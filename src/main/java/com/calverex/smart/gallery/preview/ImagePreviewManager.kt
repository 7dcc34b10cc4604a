/*
 * Packs a photo list and preview config into a bundle and routes it under "gallery_preview", the
 * key GalleryPreviewApp answers. Action items bypass the bundle and are stored on the shared
 * PreviewAction instance before routing.
 */
package com.calverex.smart.gallery.preview

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewConfigBean
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class ImagePreviewManager {

    /**
     * 根据外部文件指定加载相册内容
     *
     * @param index 指定位置
     * @param configBean  modal类
     * @param photoInfos
     */
    fun loadPhotoWithUri(context: Context, index: Int, configBean: PreviewConfigBean, photoInfos: ArrayList<PhotoInfo>) {
        val bundleObj = Bundle()
        bundleObj.putParcelableArrayList("picture_content", photoInfos)
        // A null list keeps whatever items an earlier call stored.
        if (configBean.actionItems != null) {
            PreviewAction.instance.actionItems = configBean.actionItems
        }
        bundleObj.putInt("position", index)
        bundleObj.putBoolean("isDragClose", configBean.panToDismiss)
        bundleObj.putFloat("maxZoomScale", configBean.maxZoomScale)
        bundleObj.putBoolean("isShowIndicator", configBean.showIndexIndicator)
        bundleObj.putBoolean("isDisplayTitle", configBean.displayActionTitle)
        bundleObj.putBoolean("isContainAction", configBean.containActionItem)
        // With a non-Activity context nothing is routed, yet the action items above are already
        // stored.
        if (context is Activity) {
            UrlRouter.execute(UrlRouter.makeBuilder(context, "gallery_preview", bundleObj))
        }
    }

    companion object {
        /**
         * Created on first access, once, under a lock.
         */
        val instance:ImagePreviewManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ImagePreviewManager() }
    }
}
