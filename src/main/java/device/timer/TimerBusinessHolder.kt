package device.timer

import com.calverex.smart.android.network.Business

/** Sends DeviceTimerManagerImpl's requests. */
class TimerBusinessHolder : Business()
