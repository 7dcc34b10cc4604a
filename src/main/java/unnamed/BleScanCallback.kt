/*
 * Handles Bluetooth LE scan results while looking for one device, matched by uuid or by MAC. A
 * matching result stops the CountdownTimer. An unbound device then goes straight to activation. A
 * bound one triggers a repeat check request whose answer goes to RepeatCheckCallback, which wraps
 * BoundDeviceAction. The shared found flag lets the bound path run at most once.
 */
package unnamed

import android.text.TextUtils

import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.core.kit.network.ActivatorNetworkApiVersionManager
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.ble.api.BleScanResponse
import com.calverex.smart.android.ble.api.ScanDeviceBean

import java.util.Locale

import kotlin.jvm.internal.Ref

class BleScanCallback(val uuid: String, val mac: String?, val constants: BtQrcodeInterceptor, val myParams: CountdownTimer, val found: Ref.BooleanRef, val listener: IThingDeviceActiveListener) : BleScanResponse {
    override fun onResult(scanDeviceBean: ScanDeviceBean?) {
        val scanDeviceBean2 = scanDeviceBean
        // A result matches when its uuid equals uuid, or otherwise when its MAC equals mac
        // ignoring case, so aa:bb matches AA:BB. When mac is null no MAC comparison succeeds,
        // because TextUtils.equals is false when only one side is null.
        if (scanDeviceBean2!!.uuid != uuid) {
            val upperCase = scanDeviceBean2.mac.uppercase(Locale.ROOT)
            val upperCase2 = mac?.uppercase(Locale.ROOT)
            if (!TextUtils.equals(upperCase, upperCase2)) {
                return
            }
        }
        this.constants.log(
            "BleSingleScanner startLeScan : onResult:" + scanDeviceBean2.address + "," + scanDeviceBean2.uuid + ", isBind: " + scanDeviceBean2.isbind
        )
        val c2 = this.myParams
        logi("activeStep --- stopCountdown", "actp")
        // The countdown is stopped before acting so its timeout does not fire after a match.
        // cancel(true) may interrupt a tick that is already running.
        val future = c2.scheduledFuture
        if (future != null) {
            future.cancel(true)
        }
        c2.executor.shutdown()
        // The found flag is neither read nor set on this path.
        if (!scanDeviceBean2.isbind) {
            this.constants.log("BleSingleScanner isBind = false, start Activator")
            this.listener.onFind(scanDeviceBean2.id)
            this.constants.startActivator(scanDeviceBean2, this.listener)
            return
        }
        // found is held by reference, so whoever created this callback shares it, and it stays
        // true for later results.
        if (!this.found.element) {
            this.found.element = true
            this.listener.onFind(scanDeviceBean2.id)
            val h = this.constants.gid
            val acta1 = BtQrcodeInterceptor.BoundDeviceAction(this.constants, scanDeviceBean2, this.listener)
            val actb1 = BtQrcodeInterceptor.RepeatCheckCallback(acta1, this.listener, this.constants)
            val repository = constants.productRepository.repository
            val manager = ActivatorNetworkApiVersionManager
            val params = ApiParams(manager.checkQRCodeSingleBleDeviceRepeat.first as String, manager.checkQRCodeSingleBleDeviceRepeat.second as String)
            params.putPostData("curGid", h)
            // The uuid sent is the one this callback searches for, not the scanned bean's.
            params.putPostData("uuid", uuid)
            repository.asyncRequest(params, String::class.java, actb1)
        }
    }
}
