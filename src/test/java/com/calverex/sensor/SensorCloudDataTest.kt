/*
 * Reports data points for a thermometer to the fake cloud and reads them back through
 * SensorCloudDataBusiness, both as a page of temperatures and as a count of humidity readings.
 * Each test instance registers and logs in while its fields are initialised, and afterwards the
 * fixture stops and the network session is cleared.
 */
package com.calverex.sensor

import com.calverex.sensor.dataCenter.cloud.bean.SenseDataQueryResultRes
import com.calverex.sensor.dataCenter.cloud.business.SensorCloudDataBusiness
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.network.ThingSmartNetWork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class SensorCloudDataTest {
    private val fx = CloudFixture().also { it.registerAndLogin() }

    @After
    fun stop() {
        fx.stop()
        ThingSmartNetWork.setSession(null)
    }

    @Test
    fun reportedTemperaturesComeBackNewestFirstAndCounted() {
        val home = fx.createHome("Flat", listOf("Hall"))
        fx.cloud.addDevice(home.homeId, "th1", "Thermometer", "pth", mapOf("1" to 200, "2" to 40))
        fx.cloud.nameDataPoint("pth", "1", "temp_current")
        fx.cloud.nameDataPoint("pth", "2", "humidity_value")
        val start = System.currentTimeMillis()
        fx.cloud.reportDps("th1", mapOf("1" to 215))
        // The short pause gives the second report a later time than the first, and the
        // newest-first order depends on that.
        Thread.sleep(2)
        fx.cloud.reportDps("th1", mapOf("1" to 230, "2" to 45))
        val end = System.currentTimeMillis()

        val page = AtomicReference<Any>()
        SensorCloudDataBusiness().requestCloudData("th1", ThingSensorTemHumDBType.TEM, start, end, "", 10, 1, fx.listener<SenseDataQueryResultRes>(page))
        assertEquals(listOf("230", "215"), (fx.await(page) as SenseDataQueryResultRes).dataList.map { it.value })

        val business = SensorCloudDataBusiness()
        var count = -2L
        // Only the second report carries data point 2, so the humidity count within start to end
        // is 1; the count is read after join, and -2 remains if the call throws.
        val worker = Thread { count = business.syncRequestCloudDataCount("th1", ThingSensorTemHumDBType.HUM, start, end) }
        worker.start(); worker.join()
        assertEquals(1L, count)
    }
}
