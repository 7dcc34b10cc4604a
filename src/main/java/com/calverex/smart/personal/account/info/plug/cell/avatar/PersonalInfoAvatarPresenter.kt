/*
 * Changes the user's avatar, either by uploading a photo from the camera or gallery or by sending
 * the URL of a built-in icon. The camera path asks for CAMERA, writes the shot to a per-user cache
 * file and hands it to the crop screen. The crop result comes back under CHOOSE_FROM_LOCAL and is
 * compressed, written to a temp file and uploaded. The gallery path opens the crop screen
 * directly, first asking for storage permission where SystemUtils requires it. Activity and
 * permission results reach this class when the cell forwards them, and each successful change ends
 * in mView.updateCell.
 */
package com.calverex.smart.personal.account.info.plug.cell.avatar

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.android.user.api.IBooleanCallback
import com.calverex.smart.base.R
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.multimedia.crop.CropActivity
import com.calverex.smart.permission.ui.ThingPermissionUI
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.account.info.plug.util.StatUtils
import com.calverex.smart.personal.account.info.plug.util.SystemUtils
import com.calverex.smart.personal.icon.choose.activity.ChooseCallback
import com.calverex.smart.personal.icon.choose.activity.PersonalIconChooseActivity
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.FileUtil
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.event.EventSender
import com.calverex.stencil.provider.ThingGWDetailContentProvider
import com.calverex.stencil.utils.CheckPermissionUtils
import com.calverex.stencil.utils.ImageUtil
import com.calverex.stencil.utils.StorageUtil
import com.calverex.utilscore.thingpermission.ThingPermission
import java.io.File

class PersonalInfoAvatarPresenter(
    private val mActivity: Activity,
    private val mView: PersonalInfoAvatarContract.IView
) : BasePresenter(mActivity), PersonalInfoAvatarContract.IPresenter {
    /**
     * Pending result that saveFile uploads after a READ_EXTERNAL_CODE grant; it is cleared after
     * one use.
     */
    private var mImageData: Intent? = null

    /**
     * Refreshes the user info as soon as the presenter exists; on success the cell rebinds with
     * the latest headPic.
     */
    init {
        updateUserInfo()
    }

    /**
     * cutting image
     *
     * @param headPic file of head_pic
     */
    private fun cropImage(headPic: File? = null) {
        // With a file, its URI is set as the intent data so the crop screen works on the camera
        // shot; without one, no data is set. Either way the result returns under
        // CHOOSE_FROM_LOCAL, and onActivityResult passes it to saveBitmap.
        val intent = Intent("com.calverex.action.CROP")

        if (headPic != null) {
            intent.data = headPic.toUri()
        }

        intent.run {
            // return-data asks for the cropped Bitmap in the result extras, which saveBitmap reads
            // under "data"; outputX and outputY both take SQUARE (50).
            putExtra("return-data", true)
            putExtra("outputX", SQUARE)
            putExtra("outputY", SQUARE)
            setClass(mActivity, CropActivity::class.java)
        }
        mActivity.startActivityForResult(intent, CHOOSE_FROM_LOCAL)
    }

    private fun getCaptureImageOutputUri(context: Context, fileSave: File): Uri? {
        // The FileProvider authority is the package name plus .provider, e.g.
        // com.example.app.provider. With no external cache dir the URI is null, and the capture
        // intent gets a null output extra.
        val outputFileUri: Uri? = if (context.externalCacheDir != null) {
            FileProvider.getUriForFile(
                context, context.applicationContext.packageName + ".provider",
                fileSave
            )
        } else {
            null
        }
        return outputFileUri
    }

    private fun getHeadPicFilename(): String {
        // The name is the user's uid under the head-pic cache dir, so uid u1 gives <dir>/u1; with
        // no user the suffix becomes the text null.
        return getHeadPicPath() + UserProxy.getUserInstance()?.user?.uid
    }

    private fun getHeadPicPath(): String {
        return StorageUtil.getThingDeletableCacheDirectory() + ThingGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator
    }

    private fun getHeadPicTempFilename(): String {
        // The upload copy sits in the same directory with temp before the uid, e.g. <dir>/tempu1,
        // apart from the camera output file.
        return getHeadPicPath() + "temp" + UserProxy.getUserInstance()?.user?.uid
    }

    private fun mkHeadPicDirs() {
        val dirFile = File(getHeadPicPath())
        if (!dirFile.exists()) dirFile.mkdirs()
    }

    private fun openCamera() {
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        val fileSave = File(getHeadPicFilename())

        // An old shot is removed first so the camera writes a fresh file at the path
        // onActivityResult later reads.
        if (fileSave.exists()) {
            FileUtil.deleteFileSafely(fileSave)
        }
        /*Create a directory if it does not exist*/
        mkHeadPicDirs()
        intent.putExtra(
            "output",
            getCaptureImageOutputUri(mActivity, fileSave)
        )
        mActivity.startActivityForResult(intent, CHOOSE_FROM_CAMERA)
    }

    private fun requestPermission(activity: Activity?, request: Int, vararg permissions: String) {
        if (activity == null) return
        // The grant and deny callbacks are empty. Only the raw result is passed on, with its
        // request code, to the activity's onRequestPermissionsResult, and that code is what
        // onRequestPermissionsResult here switches on.
        ThingPermissionUI.Builder(activity)
            .addPermissions(*permissions)
            .setListener(object : PermissionUIListener {
                override fun onDenied(permissions: List<String>) {}
                override fun onGranted(
                    permissions: List<String>,
                    isAllGranted: Boolean
                ) {
                }

                override fun onPermissionOriginResult(
                    ss: Array<String>,
                    grantResults: IntArray
                ) {
                    setResult2Activity(activity, request, ss, grantResults)
                }
            })
            .create()
            .showPermissionUI()
    }

    private fun saveBitmap(data: Intent?) {
        var bitmap: Bitmap? = null
        // A missing or wrongly typed "data" extra leaves bitmap null, and an exception while
        // reading is only printed; both end in the image_load_failure toast.
        try {
            if (data != null) {
                val extras = data.extras
                if (extras != null) bitmap = extras.getParcelable("data") as Bitmap?
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (bitmap != null) {
            val byteFile: ByteArray =
                ImageUtil.compressImageOnByteArray(bitmap, IMAGE_SIZE)
            if (FileUtil.byteToFile(byteFile, getHeadPicTempFilename())) {
                /*Save to local success*/
                ProgressUtils.showLoadingViewFullPage(mActivity)
                UserProxy.getUserInstance()
                    ?.uploadUserAvatar(
                        File(getHeadPicTempFilename()),
                        object : IBooleanCallback {
                            // Both upload callbacks switch to the UI thread before touching the
                            // toast, the loading view and the cell. Code 2309 shows the local
                            // image_load_failure text, and any other code shows the error string
                            // passed in.
                            override fun onError(code: String, error: String) {
                                mActivity.runOnUiThread {
                                    ToastUtil.shortToast(
                                        mActivity,
                                        if ("2309" == code) mActivity.getString(
                                            R.string.image_load_failure
                                        ) else error
                                    )
                                    ProgressUtils.hideLoadingViewFullPage()
                                }
                            }

                            // Success hides the loader, broadcasts the profile change and rebinds
                            // the cell so the new headPic shows.
                            override fun onSuccess() {
                                mActivity.runOnUiThread {
                                    ProgressUtils.hideLoadingViewFullPage()
                                    EventSender.personalInfoChanged()
                                    mView.updateCell()
                                }
                            }
                        })
            } else {
                /*Failed to save to local*/
                ToastUtil.shortToast(mActivity, R.string.image_load_failure)
            }
        } else {
            /*Failed to save to local*/
            ToastUtil.shortToast(mActivity, R.string.image_load_failure)
        }
    }

    private fun saveFile() {
        // Uses the pending data once: it is cleared after saveBitmap runs, so a repeated grant
        // does not upload it again.
        mImageData?.let {
            saveBitmap(it)
            mImageData = null
        }
    }

    private fun setResult2Activity(activity: Activity, requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Errors are ignored, and the cell keeps whatever headPic it already showed.
     */
    private fun updateUserInfo() {
        UserProxy.getUserInstance()?.updateUserInfo(object : IResultCallback {
            override fun onError(code: String, error: String) {
            }

            override fun onSuccess() {
                mView.updateCell()
            }
        })
    }

    private fun uploadDefaultIcon(icon: String) {
        // A built-in icon is sent only as its URL, so there is no file or crop step; the loader
        // stays up until one of the callbacks runs.
        ProgressUtils.showLoadingViewFullPage(mActivity)
        UserProxy.getUserInstance()
            ?.updateAvatarWithImageUrl(icon, object : IBooleanCallback {
                override fun onError(code: String, error: String) {
                    ProgressUtils.hideLoadingViewFullPage()
                    ToastUtil.shortToast(
                        mActivity,
                        if ("2309" == code) mActivity.getString(
                            R.string.image_load_failure
                        ) else error
                    )
                }

                override fun onSuccess() {
                    ProgressUtils.hideLoadingViewFullPage()
                    EventSender.personalInfoChanged()
                    mView.updateCell()
                }
            })
    }

    fun chooseFromLocal() {
        // Where SystemUtils.checkTargetVersion holds, the crop screen opens only if
        // WRITE_EXTERNAL_STORAGE is held. Otherwise that permission is requested under
        // READ_EXTERNAL_CODE_CROP_IMAGE, and a grant reopens the crop screen. Elsewhere the crop
        // screen opens straight away.
        if (SystemUtils.checkTargetVersion()) {
            if (ThingPermission.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                cropImage()
            } else {
                requestPermission(
                    mActivity,
                    READ_EXTERNAL_CODE_CROP_IMAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        } else {
            cropImage()
        }
    }

    override fun goPersonalIconChooseActivity(context: Context) {
        // The chooser is shown through supportFragmentManager, so it appears only when the context
        // resolves to a FragmentActivity; otherwise the tap does nothing.
        val activity = context.resolveActivity()
        if (activity is FragmentActivity) {
            PersonalIconChooseActivity(object : ChooseCallback {
                override fun onChosen(icon: String) {
                    uploadDefaultIcon(icon)
                }
            }).show(activity.supportFragmentManager, "choose")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val checkPermissionUtils = CheckPermissionUtils(mActivity)

        // Cancelled or failed results are dropped. A camera result sends the saved shot to the
        // crop screen, and the crop result, which shares CHOOSE_FROM_LOCAL with the gallery path,
        // is uploaded by saveBitmap.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                /*Callback from take a picture*/
                CHOOSE_FROM_CAMERA -> {
                    val camera = File(getHeadPicFilename())
                    cropImage(camera)
                }

                /*Callback from choose image*/
                CHOOSE_FROM_LOCAL -> saveBitmap(data)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // After a grant, each code resumes its own step: READ_EXTERNAL_CODE uploads pending data,
        // the camera code opens the camera and the crop code opens the crop screen. A denial, or
        // an empty grant array from an interrupted request, shows the thing_set_photoalbum text.
        when (requestCode) {
            READ_EXTERNAL_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveFile()
            } else {
                ToastUtil.showToast(
                    mActivity, mActivity.getString(
                        R.string.thing_set_photoalbum
                    )
                )
            }

            READ_EXTERNAL_CODE_OPEN_CAMERA -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                ToastUtil.shortToast(
                    mActivity, mActivity.getString(
                        R.string.thing_set_photoalbum
                    )
                )
            }

            READ_EXTERNAL_CODE_CROP_IMAGE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cropImage()
            } else {
                ToastUtil.shortToast(
                    mActivity, mActivity.getString(
                        R.string.thing_set_photoalbum
                    )
                )
            }
        }
    }

    override fun updateAvatarFromPic() {
        StatUtils.event("3188fddfce75dc5f8d25caa71ac5cd9f")
        val items = arrayOf(
            mActivity.getString(
                R.string.my_profile_choose_pic_from_local
            ),
            mActivity.getString(R.string.my_profile_choose_pic_from_camera)
        )
        // Item 0 is the gallery and item 1 the camera, matching the order of items; cancelling
        // does nothing.
        FamilyDialogUtils.showBottomChooseDialog(
            mActivity,
            items,
            object : FamilyDialogUtils.SingleChooseListener {
                // The gallery, or the camera once its permission is granted (READ_EXTERNAL_CODE_OPEN_CAMERA).
                override fun onChoose(which: Int) {
                    if (which == 1) requestPermission(mActivity, READ_EXTERNAL_CODE_OPEN_CAMERA, Manifest.permission.CAMERA) else chooseFromLocal()
                }

                override fun onCancelClick() {}
            })
    }

    /**
     * Each switch in this class tells its steps apart only by these values, so values used in the
     * same switch must stay distinct; CHOOSE_FROM_LOCAL also serves as the crop result's code.
     */
    companion object {
        const val CHOOSE_FROM_CAMERA = 1
        const val CHOOSE_FROM_LOCAL = 2
        const val CHOOSE_FOR_DEFAULT_ICON = 7
        const val READ_EXTERNAL_CODE = 3
        const val READ_EXTERNAL_CODE_OPEN_CAMERA = 5
        const val READ_EXTERNAL_CODE_CROP_IMAGE = 6
        private const val IMAGE_SIZE = 200
        private const val SQUARE = 50
        private const val NOUGAT_VERSION = Build.VERSION_CODES.N
    }
}
