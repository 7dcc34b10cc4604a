/*
 * Drives AbsShareManagerImpl through every ShareType against a Robolectric activity and checks
 * what each one leaves behind, reading started intents back from the activity's shadow. Text,
 * file, email and image shares are wrapped in a system chooser, so lastShared unwraps the intent
 * inside it. The SMS intent is checked directly for its data, and copy is checked on the
 * clipboard. Started intents queue on the shadow and are consumed in order, so each assertion must
 * read the intent of the call just before it.
 */
package com.calverex.smart.sharemanager

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calverex.commonFileProvider.FileProviderRoots
import com.calverex.smart.api.MicroContext
import com.calverex.smart.sharemanager.constant.ShareType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {
    @get:Rule
    val roots = FileProviderRoots()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val share = AbsShareManagerImpl()

    /**
     * Pops the next started intent, asserts it is a chooser and returns the intent it wraps; the
     * !! fails the test when the chooser carries no EXTRA_INTENT.
     */
    private fun lastShared(): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun eachShareTypeStartsItsIntent() {
        MicroContext.init(RuntimeEnvironment.getApplication())
        share.launchSharePlatform(activity, ShareType.TYPE_TEXT, "Join my home: 1234")
        assertEquals("Join my home: 1234", lastShared().getStringExtra(Intent.EXTRA_TEXT))

        share.launchSharePlatform(activity, ShareType.TYPE_SMS, "code 1234")
        // The SMS share is not wrapped in a chooser: the started intent itself carries a bare
        // smsto: URI with no recipient.
        assertEquals(Uri.parse("smsto:"), shadowOf(activity).nextStartedActivity.data)

        // The file is written so it exists on disk; its .mp4 extension is the only hint of a video
        // type the test gives, and the shared stream is expected as a content: URI rather than the
        // raw path.
        val clip = File(activity.cacheDir, "clip.mp4").apply { writeText("x") }
        share.launchSharePlatform(activity, ShareType.TYPE_FILE, clip.path)
        val file = lastShared()
        assertEquals("video/*", file.type)
        assertEquals("content", file.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        share.launchSharePlatform(activity, ShareType.TYPE_EMAIL, "Join my home: 1234")
        val email = lastShared()
        // The email share targets a fixed compose activity by class name and still carries the
        // text as EXTRA_TEXT.
        assertEquals("com.android.email.activity.MessageCompose", email.component!!.className)
        assertEquals("Join my home: 1234", email.getStringExtra(Intent.EXTRA_TEXT))
        // With an address given, the chooser's intent carries mailto: followed by that address as
        // its data.
        share.doShareByEmail(activity, "Invite", null, "bob@example.com")
        assertEquals(Uri.parse("mailto:bob@example.com"), lastShared().data)

        val photo = File(activity.cacheDir, "home.png").apply { writeText("x") }
        // The image is passed as a file: URI string; the type follows the .png name and the stream
        // keeps the file name as its last path segment.
        share.launchSharePlatform(activity, ShareType.TYPE_IMAGE, Uri.fromFile(photo).toString())
        val image = lastShared()
        assertEquals("image/png", image.type)
        assertEquals("home.png", image.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)

        // Copy starts no activity, so the result is read from the first item of the clipboard's
        // primary clip.
        share.launchSharePlatform(activity, ShareType.TYPE_COPY, "1234")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("1234", clipboard.primaryClip!!.getItemAt(0).text)
    }
}
