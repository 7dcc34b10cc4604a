/*
 * Exposes one shared instance pairing the device timer manager with a new TimerProxy; building it
 * throws NullPointerException if that manager is null.
 */
package timer

import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.timer.IDeviceTimerManager
import java.util.Objects

class TimerFacade(@JvmField val deviceTimerManager: IDeviceTimerManager, @JvmField val proxy: TimerProxy) {
    companion object Marker {
        @JvmField
        val instance = TimerFacade(Objects.requireNonNull(DeviceBusinessDataManager.getInstance().deviceTimerManager), TimerProxy())
    }
}
