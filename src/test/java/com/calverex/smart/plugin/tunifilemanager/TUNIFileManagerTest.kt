/*
 * Tests the file plug-in: directory and file creation, reading, stat, saving, removal and log
 * files inside the mini app's temp directory, and the error codes it gives for bad requests.
 * Before each test, external storage is marked as mounted and a fresh container is opened. The
 * call helper collects replies in a list and takes its single element, so every method tested here
 * must reply before invoke returns.
 */
package com.calverex.smart.plugin.tunifilemanager

import android.app.Activity
import android.os.Environment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TUNIFileManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var container: MiniAppEngine.Container

    @Before
    fun open() {
        // Storage state is set before each test, since refusesBadRequests switches it to removed
        // at its end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        container = MiniAppEngine.open(activity, "files", null, null)
    }

    private fun call(method: String, json: String? = null): JSONObject =
        JSON.parseObject(mutableListOf<String>().also { out -> MiniAppEngine.invoke(container, "TUNIFileManager", method, json) { out.add(it) } }.single())

    @Test
    fun managesFilesOfTheMiniApp() {
        val temp = call("getTempDirectory").getJSONObject("data").getString("tempDirectory")
        // The temp directory is the activity's cache directory, and later paths are built under
        // it.
        assertEquals(activity.cacheDir.path, temp)
        val dir = "$temp/a/b"
        assertEquals(0, call("mkdir", """{"dirPath":"$dir","recursive":true}""").getIntValue("errorCode"))
        // The base64 data written here is read back below as utf8 from position 0 and compared
        // with a fixed text.
        assertEquals(0, call("writeFile", """{"filePath":"$dir/f.txt","data":"aGk=","encoding":"base64"}""").getIntValue("errorCode"))
        assertEquals(0, call("access", """{"path":"$dir/f.txt"}""").getIntValue("errorCode"))
        // A recursive stat of a, which holds b and f.txt, is expected to return 3 entries.
        val stats = call("stat", """{"path":"$temp/a","recursive":true}""").getJSONObject("data").getJSONArray("fileStatsList")
        assertEquals(3, stats.size)
        assertEquals("hi", call("readFileSync", """{"filePath":"$dir/f.txt","encoding":"utf8","position":0}""").getJSONObject("data").getString("data"))
        // The relative filePath is kept as given in the reply, and the file lands under the temp
        // directory, as the next check shows.
        val saved = call("saveFile", """{"fileId":"1","tempFilePath":"$dir/f.txt","filePath":"kept/f.txt"}""")
        assertEquals("kept/f.txt", saved.getJSONObject("data").getString("savedFilePath"))
        assertTrue(File("$temp/kept/f.txt").exists())
        assertEquals(0, call("removeSavedFile", """{"filePath":"$temp/kept/f.txt"}""").getIntValue("errorCode"))
        // A non-recursive rmdir on the non-empty directory a gets errorCode 10004, while the
        // recursive rmdirSync below removes it.
        assertEquals(10004, call("rmdir", """{"dirPath":"$temp/a"}""").getIntValue("errorCode"))
        assertEquals(0, call("rmdirSync", """{"dirPath":"$temp/a","recursive":true}""").getIntValue("errorCode"))
        assertFalse(File("$temp/a").exists())
        // With append true and no earlier log, the file holds exactly the written line, and its
        // path comes back in the reply.
        val log = call("writeLogFile", """{"resId":"r1","logDir":"$temp/logs","data":"line","append":true}""")
        assertEquals("line", File(log.getJSONObject("data").getString("filePath")).readText())
    }

    @Test
    fun refusesBadRequests() {
        // A missing path gets errorCode 10002.
        assertEquals(10002, call("access", """{"path":"/no/such/file"}""").getIntValue("errorCode"))
        // A resId containing ../ gets errorCode 9002.
        assertEquals(9002, call("writeLogFile", """{"resId":"../x","data":"d"}""").getIntValue("errorCode"))
        val file = File(activity.cacheDir, "bad.txt").apply { writeText("x") }
        // The encoding latin1 gets errorCode 10006.
        assertEquals(10006, call("readFileSync", """{"filePath":"$file","encoding":"latin1"}""").getIntValue("errorCode"))
        // Position 5 lies past the end of the one-byte file and gets errorCode 10005.
        assertEquals(10005, call("readFileSync", """{"filePath":"$file","encoding":"utf8","position":5}""").getIntValue("errorCode"))
        // a save whose temp file is missing fails, and a later save under the same id still works
        assertEquals(10002, call("saveFileSync", """{"fileId":"2","tempFilePath":"$file.tmp","filePath":"g.txt"}""").getIntValue("errorCode"))
        assertEquals(0, call("saveFileSync", """{"fileId":"2","tempFilePath":"$file","filePath":"g.txt"}""").getIntValue("errorCode"))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        // With external storage removed, mkdirSync gets errorCode 10001.
        assertEquals(10001, call("mkdirSync", """{"dirPath":"/x"}""").getIntValue("errorCode"))
    }
}
