/*
 * Implements the image preview screen's presenter. It checks for storage write permission and
 * downloads pictures. The Context given to the constructor is cast to ImagePreviewActivity
 * wherever an activity is needed, so it must be that activity. downloadPicture passes the URL to
 * DownloadPictureUtil and reports success or failure with toasts run on the UI thread.
 */
package com.calverex.smart.gallery.preview.presenter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.gallery.preview.activity.ImagePreviewActivity
import com.calverex.smart.gallery.preview.contract.ImagePreviewContract
import com.calverex.smart.gallery.preview.tool.download.DownloadPictureUtil
import com.calverex.smart.gallery.preview.tool.download.IDownloadResult
import com.calverex.smart.utils.FamilyToastUtil

class ImagePreviewPresenter(
    view: Context
) : BasePresenter(), ImagePreviewContract.Presenter {

    companion object {
        private const val TAG = "ImagePreviewPresenter"
    }

    private var mView: Context = view

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it returns false
     * at once, and it requests the permission only when no rationale should be shown. The grant
     * result reaches the activity's onRequestPermissionsResult with request code 1.
     */
    override fun checkSelfPermission(context: Context): Boolean {
        return if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mView as ImagePreviewActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(mView as ImagePreviewActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
            false
        } else {
            true
        }
    }

    override fun downloadPicture(url: String) {
        // An empty URL returns without starting a download or showing a toast.
        if (TextUtils.isEmpty(url)) return
        
        DownloadPictureUtil.downloadPicture(mView as ImagePreviewActivity, url, object : IDownloadResult() {
            override fun onDownloadFailed() {
                L.e(TAG, "onDownloadFailed")
                (mView as ImagePreviewActivity).runOnUiThread {
                    FamilyToastUtil.showFamilyToast(mView as ImagePreviewActivity, "download failed")
                }
            }

            override fun onDownloadProgress(progress: Int) {
                // Progress is only logged and is not shown to the user.
                L.e(TAG, "onDownloadProgress $progress")
            }

            override fun onDownloadSuccess(filePah: String) {
                L.e(TAG, "onDownloadSuccess $filePah")
                (mView as ImagePreviewActivity).runOnUiThread {
                    FamilyToastUtil.showFamilyToast(mView as ImagePreviewActivity, "download success")
                }
            }
        })
    }
}
