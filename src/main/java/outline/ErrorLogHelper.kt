package outline

import com.calverex.smart.android.common.utils.L

/** An outlined helper of the app: logs an error under tag, the message prefix followed by the exception's. */
object ErrorLogHelper {
    @JvmStatic
    fun logError(e: Throwable, prefix: StringBuilder, tag: String) {
        L.e(tag, prefix.append(e.message).toString())
    }
}
