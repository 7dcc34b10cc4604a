/*
 * Checks UpdateUtil's version comparison and its command runner. The runner test runs on its own
 * thread with a 20 second limit, so a runner that blocks on a full pipe fails the test instead of
 * hanging it.
 */
package com.calverex.smart.upgrade

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The version order that decides whether the cloud's app version is newer. */
@RunWith(RobolectricTestRunner::class)
class UpdateUtilTest {
    @Test
    fun versionsCompareByNumberPartAndALongerOneWins() {
        // Parts compare as numbers, so 10 beats 9 even though "1.10" sorts lower as text.
        assertEquals(1, UpdateUtil.compare("1.10", "1.9"))
        assertEquals(-1, UpdateUtil.compare("1.2", "1.2.0"))
        assertEquals(0, UpdateUtil.compare("2.0.1", "2.0.1"))
    }

    @Test
    fun aCommandWithMoreOutputThanAPipeHoldsEnds() {
        val run = Executors.newSingleThreadExecutor().submit<String> {
            UpdateUtil.exec(arrayOf("sh", "-c", "yes a | head -c 200000; echo done >&2"))
        }
        // Stdout is 200000 bytes, more than a pipe buffers. The expected text is stderr's done
        // line, an empty line, then the 100000 lines of stdout.
        assertEquals("done\n\n" + "a\n".repeat(100000), run.get(20, TimeUnit.SECONDS))
    }
}
