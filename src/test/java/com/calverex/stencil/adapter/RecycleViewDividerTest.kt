/*
 * Checks the divider decoration on a vertical list of three rows, each 100 px tall. The divider
 * must draw a red 2 px strip under every row, including the last one. It must also push each
 * following row down by the same 2 px, so the strips and the row tops stay in step.
 */
package com.calverex.stencil.adapter

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The Robolectric runner gives the list a real measure and layout pass, so widths and child tops
 * hold real values.
 */
@RunWith(RobolectricTestRunner::class)
class RecycleViewDividerTest {
    @Test
    fun aVerticalListGetsALineInTheSpaceBelowEachRow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Three rows are enough to show the gap adding up: each row sits lower by one more
                // divider.
                override fun getItemCount() = 3
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            }
        }
        // The third argument becomes the 2 px thickness seen in the assertions below: 100 to 102.
        val divider = RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, 2, Color.RED)
        list.addItemDecoration(divider)
        activity.setContentView(list, ViewGroup.LayoutParams(-1, -1))
        // Idling the main looper runs the pending layout, so the rows have positions before onDraw
        // reads them.
        ShadowLooper.idleMainLooper()

        val lines = mutableListOf<List<Float>>()
        // The canvas records only rectangles drawn with red paint, so any other drawing by the
        // list is left out of the result.
        val canvas = object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
                if (paint.color == Color.RED) lines += listOf(left, top, right, bottom)
            }
        }
        divider.onDraw(canvas, list, RecyclerView.State())

        val width = list.width.toFloat()
        // Each row's top is i × (100 + 2). Its strip runs from that top + 100 to top + 102. Row 0
        // gives 100 to 102, row 1 gives 202 to 204 and row 2 gives 304 to 306.
        assertEquals(listOf(listOf(0f, 100f, width, 102f), listOf(0f, 202f, width, 204f), listOf(0f, 304f, width, 306f)), lines)
        // Row 1 starts at 102 because the 2 px offset under row 0 pushes it down.
        assertEquals(102, list.getChildAt(1).top)
    }
}
