// Stand-in for the Flutter engine's embedding (Flutter is not served): messages between the
// native side and "Dart" (the start console) are passed as plain values; no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  /** Sends a message from the native side to Dart on a channel. */
  void send(String channel, Object message);

  void setMessageHandler(String channel, BinaryMessageHandler handler);

  interface BinaryMessageHandler {
    void onMessage(Object message, BinaryReply reply);
  }

  interface BinaryReply {
    /** A method reply: [value] on success, [code, message, details] on error, null if not implemented. */
    void reply(Object reply);
  }
}
