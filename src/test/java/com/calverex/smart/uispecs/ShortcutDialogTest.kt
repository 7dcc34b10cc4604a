package com.calverex.smart.uispecs

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ShortcutDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }

    @Test
    fun switchPagesReportTapsAndOnCloseTheValuesChangedButNotTheDevicesUpdates() {
        val changes = mutableListOf<String>()
        var closed: Any? = null
        val listener = object : FamilyDialogUtils.ConfirmReturnListener {
            override fun onStop(position: Int, data: Any?) {}
            override fun onStartCount(position: Int, data: Any?) {}
            override fun onChange(position: Int, data: Any?) { changes += "$position=$data" }
            override fun onConfirm(data: Any?) = true
            override fun onCancel(data: Any?): Boolean { closed = data; return true }
        }
        val labels = mapOf(true to "On", false to "Off")
        val pages = listOf(ContentViewPagerBean("Power", ContentTypeSwitchBean(false, labels)),
            ContentViewPagerBean("Light", ContentTypeSwitchBean(true, labels)))
        val dialog = ShortcutDialogUtil.showBottomTabDialog(activity, pages, listener)!!
        val root = dialog.window!!.decorView
        root.measure(0, 0); root.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper()

        val pager = dialog.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        pager.getChildAt(0).findViewById<View>(R.id.ll_switch).performClick()
        dialog.setData(1, false, null)
        assertEquals(listOf("0=true"), changes)
        assertEquals("Off", pager.getChildAt(1).findViewById<TextView>(R.id.tv_status).text.toString())

        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(mapOf(0 to true), closed)
    }
}
