/*
 * Builds the point-map view through the view manager from a JSON props string, then checks pixels
 * in the bitmap of the points layer. The step between cells is radius * 2 + space = 5 px. Point
 * (2,3) therefore sits at pixel (10,15) and point (6,6) at (30,30). The transparent point at (4,1)
 * leaves pixel (20,5) at 0, and pixel (20,20), where no point was given, is also 0.
 */
package com.calverex.smart.rnplugin

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import com.calverex.reactnativesweeper.view.pointMap.TRCTPointView
import com.facebook.react.ReactInstanceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The sweeper's point map, drawn from the points that a panel's JS hands in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PointMapTest {
    @Test
    fun thePointsAreDrawnOnTheGridInTheirColours() {
        // A plain activity is enough here; it only provides the context for the React host.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = ReactInstanceManager(activity, listOf(ThingReactPackage()))
        // createView returns a tag, and resolveView turns that tag back into the view.
        val tag = host.createView("TYRCTPointMapManager", "{\"width\":40,\"height\":40,\"radius\":2,\"space\":1,\"pointType\":\"square\"," +
            "\"pointData\":[{\"x\":2,\"y\":3,\"color\":\"#FF0000\"},{\"x\":4,\"y\":1,\"color\":\"transparent\"},{\"x\":6,\"y\":6,\"color\":\"#0000FF\"}]}")
        val view = host.resolveView(tag) as TRCTPointView
        // The image's drawable is a layer list, and the points are drawn on layer index 1.
        val layers = (view.getChildAt(0) as ImageView).drawable as LayerDrawable
        val points = (layers.getDrawable(1) as BitmapDrawable).bitmap
        // a cell is radius * 2 + space = 5 px apart
        assertEquals(0xFFFF0000.toInt(), points.getPixel(10, 15))
        assertEquals(0xFF0000FF.toInt(), points.getPixel(30, 30))
        assertEquals(0, points.getPixel(20, 5))
        assertEquals(0, points.getPixel(20, 20))
    }
}
