/*
 * Watches the phone's call state and reports calls that began by ringing to a single result
 * listener. startService registers the shared phoneStateListener with the TelephonyManager once,
 * until stopService or a failed registration clears the AtomicBoolean guard. Each call-state
 * change goes through callbackResult. It uses isRingIng to forward the ringing state and the
 * states that follow, until the call goes idle or off-hook, together with the caller's resolved
 * name.
 */
package com.calverex.smart.messagepush.service.phone

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.impl.AppPackage
import com.calverex.smart.messagepush.listener.ResultListener
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.utils.PhoneUtils
import java.util.concurrent.atomic.AtomicBoolean

object PhoneService : IService {

    private var telephonyManager: TelephonyManager? = null

    /**
     * Set on ringing and cleared after the first idle or off-hook report, so a call placed from
     * this phone without ringing is never forwarded.
     */
    private var isRingIng = false
    private val isRegisterListenerSuccess = AtomicBoolean(false)

    private var resultListener: ResultListener? = null
    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            callbackResult(state, incomingNumber)
        }
    }

    /**
     * Example: RINGING sets the flag and is reported; the answering OFFHOOK is reported too and
     * clears the flag; the later IDLE is dropped because the flag is already false.
     */
    private fun callbackResult(state: Int, phoneNumber: String?) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            isRingIng = true
        }

        val permissionContract = PhoneUtils.isPermissionCheckContract()
        L.i("MessagePush_TAG", "isRingIng： $isRingIng, permissionCheck: $permissionContract , phoneNumber: $phoneNumber")
        if (isRingIng) {
            val phoneName = PhoneUtils.getPhoneName(phoneNumber)
            L.i("MessagePush_TAG", "phoneContract： ${phoneName?.length}")
            // The state code is sent as its decimal string, and an unresolved name becomes an
            // empty string.
            resultListener?.onResult(state.toString(), AppPackage.PHONE, phoneName ?: "")
            if (state == TelephonyManager.CALL_STATE_IDLE || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                isRingIng = false
            }
        }
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }

    override fun startService(context: Context) {
        L.i("MessagePush_TAG", "PhoneService startService")
        // compareAndSet lets only the first caller register; repeated or concurrent calls do
        // nothing while the flag is true.
        if (isRegisterListenerSuccess.compareAndSet(false, true)) {
            try {
                telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                L.i("MessagePush_TAG", "PhoneService listen")
                telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            } catch (e: Exception) {
                L.e("MessagePush_TAG", "PhoneService listen fail e: ${e.message}")
                e.printStackTrace()
                // Resetting the guard lets a later startService try to register again.
                isRegisterListenerSuccess.set(false)
            }
        }
    }

    override fun stopService(context: Context) {
        // telephonyManager is still null if startService never ran or the cast failed, and then
        // this only resets the guard.
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        isRegisterListenerSuccess.set(false)
    }
}
