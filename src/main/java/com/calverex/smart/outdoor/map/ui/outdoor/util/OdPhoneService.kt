/*
 * Registers one call-state listener with the system TelephonyManager and forwards each state from
 * RINGING up to the next IDLE or OFFHOOK to one ResultListener, together with the caller's contact
 * name or number from PhoneUtils. startService must run before any event arrives. stopService
 * unregisters the listener and clears the registration flag, so a later start can register again.
 * All of this state lives in the singleton and is shared by every caller.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.calverex.smart.android.common.utils.L
import java.util.concurrent.atomic.AtomicBoolean

object OdPhoneService : IService {
    private const val TAG = "OdPhoneService"
    /**
     * Set on RINGING and cleared on IDLE or OFFHOOK; while it is false nothing is forwarded, so an
     * outgoing call that goes straight to OFFHOOK is never reported.
     */
    private var isRingIng = false
    private var resultListener: ResultListener? = null
    private val isRegisterListenerSuccess = AtomicBoolean(false)
    private var telephonyManager: TelephonyManager? = null

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)
            callbackResult(state, phoneNumber)
        }
    }

    private fun callbackResult(state: Int, phoneNumber: String?) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            isRingIng = true
        }
        L.i(TAG,"isRingIng： $isRingIng, permissionCheck: ${PhoneUtils.isPermissionCheckContract()} , phoneNumber: $phoneNumber")
        if (isRingIng) {
            //从联系人中获取名称
            val phoneContract = PhoneUtils.getPhoneName(phoneNumber)
            L.i(TAG, "phoneContract： ${phoneContract?.length}")
            resultListener?.onResult(state.toString(), phoneContract?:"")
            // Example: RINGING sends "1" with the name, then OFFHOOK sends "2" and clears the
            // flag, so the later IDLE is not sent; a missed call sends "1" and then "0".
            if (state == TelephonyManager.CALL_STATE_IDLE || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                isRingIng = false
            }
        }
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }

    override fun startService(context: Context) {
        L.i(TAG, "PhoneService startService")
        // compareAndSet keeps registration to at most once. The flag is reset on failure so a
        // later call can try again. stopService clears the flag.
        if (isRegisterListenerSuccess.compareAndSet(false, true)) {
            try {
                telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                L.i(TAG, "PhoneService listen")
                telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            } catch (e: Exception) {
                L.e(TAG, "PhoneService listen fail e: ${e.message}")
                e.printStackTrace()
                isRegisterListenerSuccess.set(false)
            }
        }
    }

    override fun stopService(context: Context) {
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        isRegisterListenerSuccess.set(false)
    }
}
