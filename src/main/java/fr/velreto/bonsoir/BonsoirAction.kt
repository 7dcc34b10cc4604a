package fr.velreto.bonsoir

import android.net.nsd.NsdManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.TextHelper
import com.calverex.smart.android.network.fusion.DispatchRunnable
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * Represents a generic Bonsoir action.
 * @param index The index of the action.
 * @param type The type of the action.
 * @param messages The log messages.
 * @param logEnabled Whether the logs are enabled or not.
 * @param stopCallback The stop callback.
 * @param nsdManager The NsdManager instance.
 * @param messenger The binary messenger.
 */
abstract class BonsoirAction(@JvmField val index: Int, @JvmField val type: String, @JvmField val messages: Map<String, String?>, @JvmField val logEnabled: Boolean, @JvmField val stopCallback: Runnable, @JvmField val nsdManager: NsdManager, messenger: BinaryMessenger) {
    @JvmField
    var eventSink: EventChannel.EventSink? = null

    init {
        // Each action gets its own channel named by type and index, so two actions of one type
        // need distinct indices.
        EventChannel(messenger, "fr.velreto.bonsoir.$type.$index").setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                // Events can only reach Flutter while a listener is attached; eventSink is null
                // before onListen and after onCancel.
                eventSink = events
            }

            override fun onCancel(arguments: Any?) {
                eventSink = null
            }
        })
    }

    /**
     * Current status.
     */
    @JvmField
    var started = false

    /**
     * Cleanups this action.
     */
    abstract fun cleanup()

    /**
     * Stops this action.
     * @param runCallback Whether the stop callback should be called or not.
     */
    open fun stop(runCallback: Boolean) {
        // Guarding on started makes cleanup run at most once per start; later stop calls skip it.
        if (started) {
            started = false
            cleanup()
        }
        // The callback runs whenever requested, even if the action was never started.
        if (runCallback) {
            stopCallback.run()
        }
    }

    /**
     * Logs some text.
     * @param format Format.
     * @param args Arguments.
     */
    fun log(format: String, args: List<Any>) {
        // Arguments are applied to the format in list order; nothing is formatted when logging is
        // off.
        var newFormat = format
        if (logEnabled) {
            for (arg in args) {
                newFormat = newFormat.replaceFirst("%s", arg.toString())
            }
            Log.d("bonsoir", TextHelper.newBuilderWithInt(index, "[", type, "] [", "] ").append(newFormat).toString())
        }
    }

    /**
     * Posts an event on the main thread.
     * @param message An optional error message. If null the default type-specific error message will be used.
     * @param args Arguments for the message.
     * @param serviceProtocol An optional value posted along with the message.
     */
    fun postEvent(message: String? = null, args: List<Any>, serviceProtocol: Any? = null) {
        // With no message, the type-specific error text must exist in messages; a missing key
        // throws NullPointerException.
        var newMessage = message ?: messages[type + "Error"]!!
        for (arg in args) {
            newMessage = newMessage.replaceFirst("%s", arg.toString())
        }
        // Arguments were already applied, so the text is logged with an empty list.
        log(newMessage, emptyList())
        // Delivery is posted to the main looper, so it runs after this call returns.
        Handler(Looper.getMainLooper()).post(DispatchRunnable(this, 14, newMessage, serviceProtocol))
    }

    /**
     * Posts a service event on the main thread.
     * @param message The key of the message to log.
     * @param service Relative service.
     * @param args Arguments for the message.
     */
    fun sendServiceEvent(message: String, service: BonsoirService? = null, args: List<Any> = emptyList()) {
        // message is a key into messages; a missing key throws NullPointerException.
        val newMessage = messages[message]!!
        var newArgs = args
        // The service is put first among the arguments, unless already present, so it fills the
        // first slot of the message.
        if (service != null && !newArgs.contains(service)) {
            val newArgsList = ArrayList<Any>()
            newArgsList.add(service)
            newArgsList.addAll(newArgs)
            newArgs = newArgsList
        }
        log(newMessage, newArgs)
        // The key, not the formatted text, is posted together with the service.
        Handler(Looper.getMainLooper()).post(DispatchRunnable(this, 15, message, service))
    }

    companion object
}
