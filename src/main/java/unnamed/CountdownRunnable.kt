/*
 * Counts down one tick per run; on expiry it shuts down the executor and hands ScanTimeoutAction
 * to runOnMain.
 */
package unnamed

import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener

import kotlin.jvm.internal.Ref

class CountdownRunnable(val countdown: Ref.LongRef, val constants: BtQrcodeInterceptor, val listener: IThingDeviceActiveListener) : Runnable {
    override fun run() {
        val devResp = listener
        val element = countdown.element
        countdown.element = element - 1
        // The old value is tested, so starting from 1 the second run expires.
        if (element <= 0) {
            this.constants.executor.shutdown()
            BtQrcodeInterceptor.runOnMain(BtQrcodeInterceptor.ScanTimeoutAction(this.constants, devResp))
        }
    }
}
