/*
 * Runs one three-second timeout at a time. Each start cancels any pending timeout, so only the
 * latest listener fires, once, 3000 ms after its start call unless start is called again.
 */
package com.calverex.sdk.yu.helper

import com.calverex.sdk.device.QueryTimeoutListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object QueryTimer {
    private var timerJob: Job? = null

    fun start(listener: QueryTimeoutListener) {
        timerJob?.cancel()

        timerJob = CoroutineScope(Dispatchers.IO).launch {
            if (!isActive) {
                return@launch
            }

            delay(3000)
            listener.onTimeout()
            timerJob?.cancel()
        }


    }
}
