package unnamed

import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder

/** One channel's scanner in a scan run: ScanManager gives it the run's builder and listener, then starts it. */
abstract class BaseScanner {
    var listener: ScanResultListener? = null
    var scanBuilder: ThingActivatorScanBuilder? = null

    abstract fun start()

    abstract fun stop()

    fun requireListener(): ScanResultListener = listener!!

    fun activeBuilder(): ThingActivatorScanBuilder = scanBuilder!!
}
