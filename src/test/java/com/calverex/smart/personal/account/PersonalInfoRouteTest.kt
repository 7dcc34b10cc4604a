/*
 * Exercises the personal info page: renaming, the temperature unit, avatars from the gallery and
 * the camera, the crop page and the time zone. Tests route to "personal_info" from a bare home
 * activity, build PersonalInfoActivity from the started intent and find rows by their text.
 * Results of started pages are fed back by hand through receiveResult. After the cloud has had
 * time to apply each change, checked with settle() or a fresh fetch of the user info, the tests
 * assert on the local user and on the texts the list shows.
 */
package com.calverex.smart.personal.account

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.account.info.plug.activity.PersonalInfoActivity
import com.calverex.smart.personal.setting.plug.R
import com.calverex.stencil.utils.TemperatureUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class PersonalInfoRouteTest {
    private val fixture = CloudFixture()
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = fixture.stop()

    /**
     * Each of the 60 rounds runs the queued main looper work and sleeps 10 ms.
     */
    private fun settle() = repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * The first view with exactly this text is taken, and the walk climbs to its nearest ancestor
     * with a click listener, throwing when there is none.
     */
    private fun click(root: View, text: String) = views(root).first { it is TextView && it.text.toString() == text }.let { shown ->
        generateSequence(shown) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun personalInfoRenamesTheUserAndChangesTheUnit() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        fixture.registerAndLogin("kim@example.com")

        UrlRouter.execute(UrlRouter.makeBuilder(home, "personal_info"))
        val intent = shadowOf(home).nextStartedActivity
        val page = Robolectric.buildActivity(PersonalInfoActivity::class.java, intent).setup().get()
        settle()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // A new account has no nickname, so its row shows the email, which the rename step clicks.
        assertTrue(texts(list).toString(), "kim@example.com" in texts(list))

        // The nickname dialog: the new name goes to the cloud, then the row shows it.
        click(list, "kim@example.com")
        val rename = ShadowDialog.getLatestDialog() as Dialog
        views(rename.window!!.decorView).filterIsInstance<EditText>().first().setText("Kim")
        click(rename.window!!.decorView, page.getString(com.calverex.smart.base.R.string.save))
        settle()
        val fetched = AtomicReference<Any>()
        // The user info is fetched again so the local nickname reflects what the cloud stored.
        ThingHomeSdk.getUserInstance().updateUserInfo(fixture.result(fetched))
        fixture.await(fetched)
        assertEquals("Kim", ThingHomeSdk.getUserInstance().user.nickName)
        assertTrue(texts(list).toString(), "Kim" in texts(list))

        // The unit: Fahrenheit is chosen in the bottom dialog and kept once the cloud takes it.
        click(list, TemperatureUtils.TEMPER_CELSIUS_SIGN)
        // Item 1 of the unit dialog changes both the sign TemperatureUtils reports and the cloud's
        // tempUnit, here 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        settle()
        assertEquals(TemperatureUtils.TEMPER_FAHRENHEIT_SIGN, TemperatureUtils.getTempUnitSign())
        assertEquals(2, ThingHomeSdk.getUserInstance().user.tempUnit)
    }

    @Test
    fun avatarPickedFromTheGalleryIsCroppedAndUploaded() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        fixture.registerAndLogin("pic@example.com")
        UrlRouter.execute(UrlRouter.makeBuilder(home, "personal_info"))
        val page = Robolectric.buildActivity(PersonalInfoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        settle()
        click(page.findViewById(R.id.recycler_view), page.getString(R.string.personal_avatar))
        // Item 0 of the avatar dialog is the gallery path; the camera test uses item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)

        // The crop page picks a picture from the gallery and hands back its 50 x 50 centre.
        val crop = shadowOf(page).nextStartedActivityForResult
        val picture = java.io.File(page.cacheDir, "pick.png").apply {
            // The picture is 80 x 60, so the 50-wide crop checked below is smaller in both
            // directions.
            outputStream().use { android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val cropper = Robolectric.buildActivity(com.calverex.smart.multimedia.crop.CropActivity::class.java, crop.intent).setup()
        // The crop page's own gallery request is answered with the file's URI, and it then sets
        // its result at once.
        shadowOf(cropper.get()).receiveResult(shadowOf(cropper.get()).nextStartedActivity, Activity.RESULT_OK,
            android.content.Intent().setData(android.net.Uri.fromFile(picture)))
        val cropped = shadowOf(cropper.get()).resultIntent
        assertEquals(50, (cropped.extras!!.get("data") as android.graphics.Bitmap).width)
        // Handing the crop result to the page starts the upload; the stored head picture path then
        // contains "/files/avatar-".
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, cropped)
        settle()
        assertTrue(ThingHomeSdk.getUserInstance().user.headPic.orEmpty().contains("/files/avatar-"))
    }

    @Test
    fun aPictureGoneBeforeCroppingEndsTheCropWithoutAResult() {
        // The file is never written, so the URI points at nothing.
        val gone = android.net.Uri.fromFile(java.io.File(home.cacheDir, "gone.png"))
        val cropper = Robolectric.buildActivity(com.calverex.smart.multimedia.crop.CropActivity::class.java,
            android.content.Intent("com.calverex.action.CROP").setData(gone)).setup().get()
        assertTrue(cropper.isFinishing)
        // The crop page finishes during setup and sets RESULT_CANCELED without any data.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).resultCode)
    }

    /**
     * Initialises, logs in with the given email, opens the page and settles before returning it.
     */
    private fun openPersonalInfo(email: String): Activity {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        fixture.registerAndLogin(email)
        UrlRouter.execute(UrlRouter.makeBuilder(home, "personal_info"))
        return Robolectric.buildActivity(PersonalInfoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get().also { settle() }
    }

    @Test
    fun emptyNicknameCannotBeSaved() {
        val page = openPersonalInfo("nick@example.com")
        click(page.findViewById(R.id.recycler_view), "nick@example.com")
        val rename = (ShadowDialog.getLatestDialog() as Dialog).window!!.decorView
        views(rename).filterIsInstance<EditText>().first().setText("")
        val save = views(rename).first { it is TextView && it.text.toString() == page.getString(com.calverex.smart.base.R.string.save) }
        // An empty name leaves save not clickable, and a single character makes it clickable
        // again.
        assertFalse(save.isClickable)
        views(rename).filterIsInstance<EditText>().first().setText("N")
        assertTrue(save.isClickable)
    }

    @Test
    fun timeZoneChosenOnItsPageShowsOnTheRow() {
        val page = openPersonalInfo("tz@example.com")
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // Without a time zone the row shows the not-set text, which is what gets clicked.
        click(list, page.getString(com.calverex.smart.base.R.string.thing_gesture_not_set))
        val choose = shadowOf(page).nextStartedActivityForResult
        val zones = Robolectric.buildActivity(com.calverex.smart.personal.timezone.activity.ChooseTimeZoneActivity::class.java, choose.intent).setup().get()
        settle()
        val listView = zones.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.ListView
        // The trailing space keeps the match to the Berlin entry itself rather than a longer id
        // that begins the same way.
        val berlin = (0 until listView.count).first { listView.getItemAtPosition(it).toString().startsWith("Europe/Berlin ") }
        listView.performItemClick(null, berlin, 0)
        settle()
        assertTrue(zones.isFinishing)
        assertEquals("Europe/Berlin", ThingHomeSdk.getUserInstance().user.timezoneId)
        // The zone page stores the choice itself, so the result sent back carries no data and only
        // makes the page refresh its row.
        shadowOf(page).receiveResult(choose.intent, Activity.RESULT_OK, null)
        settle()
        assertTrue(texts(list).toString(), texts(list).any { it.startsWith("Europe/Berlin GMT+01:00") })
    }

    @Test
    fun avatarTakenWithTheCameraIsCroppedAndUploaded() {
        val page = openPersonalInfo("cam@example.com")
        // The camera permission is granted before the click, so the page's permission check passes
        // and it goes on to start the capture.
        shadowOf(page.application).grantPermissions(android.Manifest.permission.CAMERA)
        click(page.findViewById(R.id.recycler_view), page.getString(R.string.personal_avatar))
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)

        // The camera app writes its picture where the page asked, then the picture is cropped.
        val capture = shadowOf(page).nextStartedActivityForResult
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.action)
        // The output is a content URI from the app's file provider, not a plain file path.
        assertTrue(capture.intent.getParcelableExtra<android.net.Uri>("output").toString().startsWith("content://com.dalrolia.sevenTech.provider/"))
        // The file is named after the user's uid under the deletable cache's headpic folder, which
        // is where the page looks for the capture.
        java.io.File(com.calverex.stencil.utils.StorageUtil.getThingDeletableCacheDirectory(), "headpic/" + ThingHomeSdk.getUserInstance().user.uid).outputStream().use {
            android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val crop = shadowOf(page).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(com.calverex.smart.multimedia.crop.CropActivity::class.java, crop.intent).setup()
        // The crop page's result intent is handed back as is; nothing inside the crop page is
        // clicked.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper.get()).resultIntent)
        settle()
        assertTrue(ThingHomeSdk.getUserInstance().user.headPic.orEmpty().contains("/files/avatar-"))
    }
}
