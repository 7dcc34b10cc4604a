package unnamed

import com.calverex.smart.android.common.utils.L

/** The app's outlined reporter of a state that should not happen: logs it, or fails with it. */
object CoroutineStateGuard {
    private const val TAG = "CoroutineStateGuard"

    @JvmStatic
    fun reportError(message: String) {
        L.e(TAG, message)
    }

    @JvmStatic
    fun fail(message: String) {
        L.e(TAG, message)
    }
}
