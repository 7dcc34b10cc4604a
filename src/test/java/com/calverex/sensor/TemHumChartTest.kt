/*
 * Draws the temperature and humidity chart view with Robolectric's native graphics and checks its
 * selected-point state, then tests the time axis on its own. Readings plays the panel's part: the
 * view passes its width and curve area in, and Readings sizes the axis to match and turns each
 * reading into a point by its minutes back from the newest one. chart builds four readings 15
 * minutes apart that end at end, attaches them, and lays the view out at 1200 by 600 before a test
 * draws it.
 */
package com.calverex.sensor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import com.calverex.sensor.charts.ThingIntervalType
import com.calverex.sensor.charts.ThingTimeLine
import com.calverex.sensor.charts.TimeIntervalLines
import com.calverex.sensor.charts.core.IChart
import com.calverex.sensor.charts.view.ThingTemHumSmartChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemHumChartTest {
    /**
     * This is the hour boundary before 1_700_000_000_000 ms: the remainder of 800_000 is
     * subtracted, giving 1_699_999_200_000.
     */
    private val end = 1_700_000_000_000L - 1_700_000_000_000L % 3_600_000L

    /**
     * Read before init sets UTC, because initialisers run in order, so restoreZone restores the
     * zone the run started with.
     */
    private val zone = TimeZone.getDefault()

    init {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** The panel's side of the chart, as a panel would hand it in: readings every 15 minutes over the time axis. */
    private class Readings(private val points: List<ThingTemHum>, private val axis: TimeIntervalLines) : IChart {
        private var width = 0
        private var height = 0
        private var top = 0
        override fun bindView(view: ThingTemHumSmartChart) {}
        // The axis gets the same width and ends its visible span at the newest reading, which
        // getPointInTimeX then places at x = width.
        override fun initChartWidth(width: Int, curveHeight: Int, curveTop: Int) {
            this.width = width; height = curveHeight; top = curveTop
            axis.initTimeInterval(width)
            axis.resetVisibleEndTimeByTS(points.last().timeStamp)
        }
        override fun setChartType(type: ChartSensorType) {}
        override fun getIntervalType() = axis.interValType
        override fun dataPrepared() = width > 0
        override fun noRealData() = points.none { it.isRealData }
        override fun hasOffsetData() = false
        private fun range(type: ChartSensorType) = points.map { it.getValue(type) }.let { Pair(it.max(), it.min()) }
        // For 20, 30, 18, 10 the range is 30 to 10, so 30 lands at top, 10 lands at top + height,
        // and 20 lands halfway between.
        override fun getCurvePathPoints(type: ChartSensorType): List<Point> = range(type).let { (max, min) ->
            points.map { Point(getPointInTimeX(it.timeStamp), top + ((max - it.getValue(type)) / (max - min) * height).toInt()) }
        }
        override fun getCenterCurveY() = top + height / 2
        override fun getTimeLineSet(): List<ThingTimeLine> = axis.timeLineList
        override fun getRealShowValue(type: ChartSensorType, out: FloatArray) = getAllShowValue(type, out)
        // Max, min and mean come out as 30, 10 and 19.5 for the four test temperatures.
        override fun getAllShowValue(type: ChartSensorType, out: FloatArray): FloatArray = out.also {
            val values = points.map { p -> p.getValue(type) }
            it[0] = values.max(); it[1] = values.min(); it[2] = values.average().toFloat()
        }
        // If the axis spaces hourly ticks 400 px apart at width 1200, as the axis test expects, a
        // reading 30 minutes older sits 200 px left of width.
        override fun getPointInTimeX(timestamp: Long) =
            width - ((points.last().timeStamp - timestamp) / 60_000f / axis.currentTypeHowManyMinutePerPx).toInt()
        override fun getPointValue(timestamp: Long) = points.firstOrNull { it.timeStamp == timestamp }
        override fun onTouchEvent(view: View, event: MotionEvent) = false
    }

    private fun chart(vararg temperatures: Float): ThingTemHumSmartChart {
        // Index i lies (size - 1 - i) quarter hours before end, so the last temperature is the
        // newest.
        val points = temperatures.mapIndexed { i, t -> ThingTemHum(t, 50f, end - (temperatures.size - 1 - i) * 900_000L, 1) }
        return ThingTemHumSmartChart(RuntimeEnvironment.getApplication()).apply {
            setChart(Readings(points, TimeIntervalLines(ThingIntervalType.hour_1_hour)))
            setChartType(ChartSensorType.tem)
            setAverageDrawable(ColorDrawable(0xff888888.toInt()))
            setSensorMinMaxValue(15f, 25f)
            layout(0, 0, 1200, 600)
        }
    }

    @Test
    fun theSelectedReadingShowsInItsUnitAndOffScreenOnesAreDropped() {
        val chart = chart(20f, 30f, 18f, 10f)
        // The reading 30 minutes before end is the second one, 30; in °F that is 30 × 9 / 5 + 32 =
        // 86.
        chart.setPointTimestamp(end - 1_800_000L)
        chart.draw(Canvas(Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888)))
        assertEquals(end - 1_800_000L, chart.pointTimestamp)
        assertEquals(30f, chart.valueStr, 0f)
        assertEquals("2023/11/14 21:30", chart.markViewTimeStr)
        chart.switchTemUnit(true, "°F")
        assertEquals(86f, chart.valueStr, 0f)

        // A time 100 hours back is outside the visible span, so drawing drops the selection and
        // the timestamp reads 0.
        chart.setPointTimestamp(end - 3_600_000L * 100)
        chart.draw(Canvas(Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888)))
        assertEquals(0L, chart.pointTimestamp)
    }

    @Test
    fun theTimeAxisTicksOnWholeHoursAndZoomsOutToTheNextScale() {
        val axis = TimeIntervalLines(ThingIntervalType.hour_1_hour)
        axis.initTimeInterval(1200)
        // The visible end is 20 minutes past an hour, which is 133.3 px at 400 px per hour, so the
        // last tick is at 1200 - 133.3, truncated to 1066.
        axis.resetVisibleEndTimeByTS(end + 1_200_000L)
        val ticks = axis.timeLineList
        assertTrue(ticks.all { it.currentTimestamp % 3_600_000L == 0L })
        assertEquals(listOf(400), ticks.zipWithNext { a, b -> b.px - a.px }.distinct())
        assertEquals(1066, ticks.last().px)
        assertTrue(axis.onScale(0.5f, null))
        assertEquals(ThingIntervalType.hour_2_hour, axis.interValType)
    }
}
