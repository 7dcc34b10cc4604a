package com.dalrolia.sevenTech.start

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The Dart side of the Flutter engine stand-in, for the start console and the tests: calls a
 * channel as Dart would, and collects what the native side sends back.
 */
/** With [realTime] (the console) the app's clock follows real time while a call waits. */
class DartSide(private val executor: DartExecutor, private val realTime: Boolean = false) {
  /** What the native side sent to Dart, as (channel, message). */
  val received = ConcurrentLinkedQueue<Pair<String, Any?>>()

  init {
    executor.setDartSide { message, _ ->
      val pair = message as Array<*>
      received.add(pair[0] as String to pair[1])
    }
  }

  /** Delivers a MethodCall and waits for its reply envelope; "no handler" when none is set. */
  fun call(channel: String, method: String, args: Any?, timeoutMs: Long = 5000): Reply {
    var reply: Reply? = null
    var waiting = true
    val delivered = executor.deliver(channel, MethodCall(method, args)) {
      synchronized(this) { if (waiting) reply = Reply.of(it) else late.add("reply to $method: ${Reply.of(it).text()}") }
    }
    if (!delivered) return Reply.NoHandler
    val end = System.currentTimeMillis() + timeoutMs
    // the app's clock follows real time while Dart waits: delayed steps run when they are due
    while (reply == null && System.currentTimeMillis() < end) {
      if (realTime) SystemSide.followRealTime() else shadowOf(Looper.getMainLooper()).idle()
      if (reply == null) Thread.sleep(5)
    }
    return synchronized(this) { waiting = false; reply ?: Reply.Timeout }
  }

  fun listen(channel: String, args: Any?) = call(channel, "listen", args)

  sealed class Reply {
    data class Success(val value: Any?) : Reply()
    data class Error(val code: String?, val message: String?, val details: Any?) : Reply()
    object NotImplemented : Reply()
    object NoHandler : Reply()
    object Timeout : Reply()

    companion object {
      fun of(envelope: Any?): Reply {
        val list = envelope as List<*>? ?: return NotImplemented
        return if (list.size == 1) Success(list[0]) else Error(list[0] as String?, list[1] as String?, list[2])
      }
    }

    fun text() = when (this) {
      is Success -> "success ${toJson(value)}"
      is Error -> "error $code: $message${if (details != null) " " + toJson(details) else ""}"
      NotImplemented -> "not implemented"
      NoHandler -> "no handler on that channel"
      Timeout -> "no reply"
    }
  }

  companion object {
    /** Replies that came after their call returned "no reply", as the console prints them. */
    val late = ConcurrentLinkedQueue<String>()

    /** JSON text to the values a Flutter codec hands over: Map, List, String, numbers, null. */
    fun fromJson(text: String?): Any? {
      if (text.isNullOrBlank()) return null
      return plain(JSONTokener(text).nextValue())
    }

    private fun plain(value: Any?): Any? = when (value) {
      JSONObject.NULL, null -> null
      is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
      is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
      else -> value
    }

    fun toJson(value: Any?): String = when (value) {
      null -> "null"
      is String -> JSONObject.quote(value)
      else -> JSONObject.wrap(value)?.toString() ?: value.toString()
    }
  }
}
