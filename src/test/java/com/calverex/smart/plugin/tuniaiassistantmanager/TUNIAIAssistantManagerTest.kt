/*
 * Tests the AI-assistant plug-in's chat history by calling it through MiniAppEngine.invoke and
 * reading back the JSON replies. The shared ask helper hands each reply to a blocking queue and
 * takes it with a 10-second wait, so a reply may arrive on another thread. One test stores a
 * question and a device answer under one requestId, pages the history and deletes both together.
 * The other checks that history written under one signed-in account is not visible after another
 * account signs in. After each test the database singletons are cleared by reflection and the
 * cached home id is set back to 0.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.home.HomeCacheHelper
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.AIDBManager
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.ThingAIDatabase
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TUNIAIAssistantManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Shared by every ask call, so each poll takes the oldest reply that has not been read yet.
     */
    private val replies = LinkedBlockingQueue<String>()

    @After
    fun forgetDatabase() {
        // The database and its manager are kept per process; the next test starts with a new app.
        listOf(ThingAIDatabase::class.java to "INSTANCE", AIDBManager::class.java to "instance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Resets the home id that the tests cache before opening a container, so one test's value
        // does not reach the next.
        HomeCacheHelper.cacheHomeId(0)
    }

    /**
     * Sends one request and blocks until its reply is queued or 10 seconds have passed, then
     * parses the reply as a JSON object.
     */
    private fun ask(container: MiniAppEngine.Container, method: String, json: String): JSONObject {
        MiniAppEngine.invoke(container, "TUNIAIAssistantManager", method, json) { replies.add(it) }
        return JSON.parseObject(replies.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun keepsAQuestionWithItsSkillAnswersAndDeletesThemTogether() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        // The home id is cached before the container opens and before any history is written.
        HomeCacheHelper.cacheHomeId(7)
        val container = MiniAppEngine.open(activity, "ai", null, null)
        fun call(method: String, json: String) = ask(container, method, json)
        // An insert without a type stores the question, and the reply's data is the new row's
        // primary id, which the delete below uses.
        val question = call("insertHistory", """{"requestId":"r1","source":"send","data":{"text":"lights on"}}""").getLongValue("data")
        // Uses the same requestId r1 with type device, so the page below shows it in the
        // question's device array and not as a second entry.
        call("insertHistory", """{"requestId":"r1","source":"send","type":"device","data":{"devId":"d1"}}""")
        val page = call("getHistory", """{"size":10}""").getJSONArray("data")
        assertEquals(1, page.size)
        assertEquals("""{"text":"lights on"}""", page.getJSONObject(0).getJSONObject("text").getString("data"))
        assertEquals("d1", JSON.parseObject(page.getJSONObject(0).getJSONArray("device").getJSONObject(0).getString("data")).getString("devId"))
        // Deleting by the question's primary id reports 2 rows: the question and the device answer
        // stored under r1.
        assertEquals(2, call("deleteHistory", """{"primaryId":$question}""").getIntValue("data"))
        assertEquals(0, call("getHistory", """{"size":10}""").getJSONArray("data").size)
    }

    @Test
    fun theNextUserSignedInSeesNoneOfTheFormerUsersHistory() {
        val fx = CloudFixture()
        fx.registerAndLogin()
        HomeCacheHelper.cacheHomeId(7)
        val container = MiniAppEngine.open(activity, "ai", null, null)
        ask(container, "insertHistory", """{"requestId":"r1","source":"send","data":{"text":"lights on"}}""")
        assertEquals(1, ask(container, "getHistory", """{"size":10}""").getJSONArray("data").size)
        // Signs in a second account without reopening the container, so the empty page comes from
        // the account change alone.
        fx.registerAndLogin("bob@example.com")
        assertEquals(0, ask(container, "getHistory", """{"size":10}""").getJSONArray("data").size)
        fx.stop()
    }
}
