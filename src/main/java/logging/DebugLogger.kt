package logging

import com.calverex.smart.android.common.utils.L

/** An outlined helper of the app: logs a label and a value under tag. */
object DebugLogger {
    @JvmStatic
    fun logValue(label: String, value: Any?, tag: String) {
        L.d(tag, label + value)
    }
}
