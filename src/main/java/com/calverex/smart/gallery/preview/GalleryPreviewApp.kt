/*
 * Opens the image preview screen when routed under "gallery_preview", passing the caller's bundle
 * on as intent extras.
 */
package com.calverex.smart.gallery.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.gallery.preview.activity.ImagePreviewActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter

@ThingRouter("gallery_preview")
class GalleryPreviewApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(context, ImagePreviewActivity::class.java)
        // With a null bundle no screen is started.
        if (bundle != null) {
            intent.putExtras(bundle)
            // A result is requested only for a positive request code from an Activity context.
            if (requestCode > 0 && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
