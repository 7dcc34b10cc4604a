/*
 * Drives TUNIInteractionManager's showActionSheet through MiniAppEngine and checks both kinds of
 * reply. A tapped item answers with its index, and a sheet closed without a tap answers with a
 * cancel error. Replies are kept in call order.
 */
package com.calverex.smart.plugin.tuniinteractionmanager

import android.app.Activity
import android.view.View
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TUNIInteractionManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun answersTheTappedItemOfTheActionSheetOrItsCancel() {
        val container = MiniAppEngine.open(activity, "sheet", null, null)
        val replies = mutableListOf<String>()
        // Asks for a new sheet, drains the main looper so the dialog is shown, and returns the
        // newest dialog.
        fun show(): android.app.Dialog {
            MiniAppEngine.invoke(container, "TUNIInteractionManager", "showActionSheet", """{"alertText":"Pick","itemList":["Red","Blue"]}""") { replies.add(it) }
            ShadowLooper.idleMainLooper()
            return ShadowDialog.getLatestDialog()
        }
        val items = ArrayList<View>()
        show().window!!.decorView.findViewsWithText(items, "Blue", View.FIND_VIEWS_WITH_TEXT)
        // Blue is the second entry of itemList, so its tap must answer with tapIndex 1.
        items[0].performClick()
        show().dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(1, JSON.parseObject(replies[0]).getJSONObject("data").getIntValue("tapIndex"))
        assertEquals("cancel", JSON.parseObject(replies[1]).getString("errorMsg"))
    }
}
