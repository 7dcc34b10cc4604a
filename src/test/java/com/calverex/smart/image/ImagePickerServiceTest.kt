/*
 * Drives the image picker service through a photo library pick and a camera shot. Fake gallery and
 * camera activities are registered so the picker's intents resolve, and results are fed back with
 * shadowed activity results. For a pick, the file is copied into the external cache and answered
 * with its path, shared URI and MIME type. A cancel is answered with didCancel. For a camera shot,
 * the answer is the output URI the picker chose, the file's path and the image size. The
 * FileProviderRoots rule gives the file provider its roots, and onResDestroy runs before each
 * activity is torn down.
 */
package com.calverex.smart.image

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.calverex.commonFileProvider.FileProviderRoots
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.gallerypick.api.AbsImagePickerService
import com.calverex.smart.gallerypick.callback.ImagePickerCallback
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ImagePickerServiceTest {
    /**
     * Sets up the file provider roots that the shared content URIs in the answers depend on.
     */
    @get:Rule
    val roots = FileProviderRoots()

    @Test
    fun aLibraryPickIsCopiedIntoTheCacheAndAnsweredWithItsSharedUri() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = controller.get()
        shadowOf(page.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Without an activity that takes ACTION_PICK with a content scheme, the picker's intent
        // would not resolve.
        val gallery = ComponentName("com.example.gallery", "com.example.gallery.Pick")
        shadowOf(page.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(page.packageManager).addIntentFilterForActivity(gallery,
            IntentFilter(Intent.ACTION_PICK).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content") })
        val photo = File(page.filesDir, "kitchen.jpg")
        // Writes a real 40×30 JPEG, so the copy and the image type have actual content to work
        // from.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val answers = mutableListOf<Map<*, *>>()
        val picker = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsImagePickerService>(AbsImagePickerService::class.java.name)
        // Asks for the library through the combined entry point, with the launchType option.
        picker.launchCameraOrImageLibrary(page, hashMapOf("launchType" to "launchLibrary", "noData" to true),
            ImagePickerCallback { answers += HashMap(it) })
        val asked = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, asked.intent.action)

        // The gallery answers with a file URI. The picker copies that file to temp/kitchen.jpg
        // under the external cache and answers with the path, a file provider URI under the
        // external_cache root, and image/jpeg.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val answer = answers.single()
        val copy = File(page.externalCacheDir, "temp/kitchen.jpg")
        assertEquals(copy.path, answer["path"])
        assertEquals("content://com.dalrolia.sevenTech.thing.fileprovider/external_cache/temp/kitchen.jpg", answer["uri"])
        assertEquals("image/jpeg", answer["type"])
        // An equal length shows the whole file was copied.
        assertTrue(copy.length() == photo.length())

        picker.launchImageLibrary(page, hashMapOf(), ImagePickerCallback { answers += HashMap(it) })
        val again = shadowOf(page).nextStartedActivityForResult
        // A cancelled pick reaches the callback as an answer with didCancel set to true.
        shadowOf(page).receiveResult(again.intent, Activity.RESULT_CANCELED, null)
        assertEquals(true, answers.last()["didCancel"])
        picker.onResDestroy(page)
        controller.pause().stop().destroy()
    }

    @Test
    fun aCameraShotIsAnsweredWithThePhotoTheCameraWroteAndItsSize() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = controller.get()
        shadowOf(page.application).grantPermissions(Manifest.permission.CAMERA)
        // Both the camera feature flag and a camera activity for ACTION_IMAGE_CAPTURE are set up
        // here.
        shadowOf(page.packageManager).setSystemFeature("android.hardware.camera.any", true)
        val camera = ComponentName("com.example.camera", "com.example.camera.Shoot")
        shadowOf(page.packageManager).addActivityIfNotPresent(camera)
        shadowOf(page.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })

        val answers = mutableListOf<Map<*, *>>()
        val picker = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsImagePickerService>(AbsImagePickerService::class.java.name)
        picker.launchCamera(page, hashMapOf("noData" to true), ImagePickerCallback { answers += HashMap(it) })
        val asked = shadowOf(page).nextStartedActivityForResult
        // The picker names its output file through EXTRA_OUTPUT. The test then writes the photo
        // into the Pictures folder under that name, as a camera app would.
        val output = asked.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val shot = File(page.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.lastPathSegment!!)
        shot.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // The camera result carries no data. The answer comes from the output URI the picker
        // handed out, with the width and height of the 40×30 image written above.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, null)
        val answer = answers.single()
        assertEquals(listOf(output.toString(), shot.path), listOf(answer["uri"], answer["path"]))
        assertEquals(listOf(40, 30), listOf(answer["width"], answer["height"]))
        picker.onResDestroy(page)
        controller.pause().stop().destroy()
    }
}
