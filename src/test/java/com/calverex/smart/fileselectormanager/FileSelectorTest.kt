/*
 * Checks the file-selector service that the app registers under AbsFilePathService. It runs under
 * MainApplication, so that service can be looked up through MicroContext. create() makes a picker
 * for an activity. openLocalFileManager starts a content-picking intent for result. getFilePath
 * takes the Uri that comes back and hands the file's path to the listener set on the picker.
 */
package com.calverex.smart.fileselectormanager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.calverex.smart.api.MicroContext
import com.calverex.smart.fileselectormanager.api.AbsFilePathService
import com.calverex.smart.fileselectormanager.api.IFilePathListener
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * MainApplication is configured so that its start-up registers the service looked up below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class FileSelectorTest {
    @Test
    fun thePickerAsksForTheTypeAndHandsBackThePickedFile() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service: AbsFilePathService = MicroContext.findServiceByInterface(AbsFilePathService::class.java.name)
        val picker = service.create(activity)
        val paths = mutableListOf<String?>()
        picker.setListener(object : IFilePathListener {
            override fun getFilePath(filePath: String?) {
                paths.add(filePath)
            }
        })
        picker.openLocalFileManager(4, false, activity)
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        assertEquals("image/*", asked.intent.type)
        assertEquals(101, asked.requestCode)

        val picked = File(activity.filesDir, "floor.png").apply { writeText("png") }
        // getFilePath is called directly with a file Uri, in place of an activity result. The
        // listener must receive the file's own path exactly once.
        picker.getFilePath(Uri.fromFile(picked))
        assertEquals(listOf<String?>(picked.path), paths)
    }
}
