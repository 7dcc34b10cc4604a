/*
 * Serves the NFC plugin by forwarding each IThingNfcPlugin call to one NfcManagerImpl, which is
 * created lazily. Provisioning, card actions and lookups go straight to the manager, which returns
 * its own Cancellable for the callback-based calls. Only provisioning-data generation runs here:
 * it is launched in this class's coroutine scope, its outcome goes to NfcDataCallback, and the
 * returned JobCancellable can stop it. Random bytes come from a separate generator and never touch
 * the manager.
 */
package com.calverex.smart.sdk

import android.app.Application
import android.content.Intent
import com.calverex.sdk.core.AbstractComponentService
import com.calverex.sdk.device.SecureRandomGenerator
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.components.annotation.ThingComponentsService
import com.calverex.smart.sdk.internal.NfcManagerImpl
import com.calverex.smart.sdk.internal.exception.NfcException
import com.calverex.smart.sdk.nfclib_api.IThingNfcPlugin
import com.calverex.smart.sdk.nfclib_api.bean.CardActionData
import com.calverex.smart.sdk.nfclib_api.bean.DeviceKeys
import com.calverex.smart.sdk.nfclib_api.bean.NfcActionState
import com.calverex.smart.sdk.nfclib_api.bean.NfcCardAction
import com.calverex.smart.sdk.nfclib_api.bean.ParsedNfcData
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningInfo
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningState
import com.calverex.smart.sdk.nfclib_api.callback.Cancellable
import com.calverex.smart.sdk.nfclib_api.callback.NfcDataCallback
import com.calverex.smart.sdk.nfclib_api.callback.StateCallback
import com.calverex.smart.sdk.nfclib_api.exception.NfcParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@ThingComponentsService(
   IThingNfcPlugin::class
)
class ThingNfcPlugin : AbstractComponentService(), IThingNfcPlugin {
   /**
    * Built on the first delegating call; Kotlin's default lazy is synchronized, so concurrent
    * first calls share one instance.
    */
   private val nfcManager: NfcManagerImpl by lazy { NfcManagerImpl() }

   /**
    * SupervisorJob keeps one failed launch from cancelling the whole scope; Main.immediate starts
    * the coroutine at once when already on the main thread, and callbacks run on the main thread.
    */
   private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

   private fun getManagerOrThrow(): NfcManagerImpl {
      return nfcManager
   }

   override fun generateProvisioningData(info: ProvisioningInfo, callback: NfcDataCallback): Cancellable {
      val job = scope.launch {
         try {
            val result: ByteArray = getManagerOrThrow().generateProvisioningData(info)
            callback.onSuccess(result)
         } catch (e: Exception) {
            L.e(TAG, "generateProvisioningData failed", e)
            // Reports the NfcException code when there is one and 1003 otherwise; for example, an
            // IllegalArgumentException is reported as 1003 with its message.
            callback.onFailure((e as? NfcException)?.code ?: 1003, e.message)
         }
      }
      // Cancelling this handle stops only this launch and leaves the shared scope running.
      return JobCancellable(job)
   }

   override fun storeNfcCardAction(action: NfcCardAction): Boolean {
      return getManagerOrThrow().storeNfcCardAction(action)
   }

   override fun provisionDevice(info: ProvisioningInfo, callback: StateCallback<ProvisioningState>): Cancellable {
      return getManagerOrThrow().provisionDevice(info, callback)
   }

   @Throws(NfcParseException::class)
   override fun parseNfcIntent(intent: Intent): ParsedNfcData {
      return getManagerOrThrow().parseNfcIntent(intent)
   }

   override fun dependencies() {
   }

   override fun generateSecureRandomBytes(bytes: Int): ByteArray {
      return SecureRandomGenerator.Default.generate(bytes)
   }

   override fun findNfcCardAction(actionId: String, cardUid: String): NfcCardAction? {
      // The manager takes cardUid first and actionId second, the reverse of this method's
      // parameter order.
      return getManagerOrThrow().findNfcCardAction(cardUid, actionId)
   }

   override fun findDeviceKeys(deviceId: String, cardUid: String): DeviceKeys? {
      // Here too cardUid is passed before deviceId.
      return getManagerOrThrow().findDeviceKeys(cardUid, deviceId)
   }

   override fun performCardAction(data: CardActionData, callback: StateCallback<NfcActionState>): Cancellable {
      return getManagerOrThrow().performCardAction(data, callback)
   }

   /**
    * Nothing is set up here, because the manager is built lazily on first use.
    */
   override fun init(application: Application?) {
   }

   companion object {
      private const val TAG: String = "thingNfc_ThingNfcPlugin"
   }
}
