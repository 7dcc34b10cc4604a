// Stand-in for the Flutter engine's embedding (Flutter is not served). Its "Dart side" is
// whoever calls deliver() and sets the listener: the start console and the tests.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
  private volatile BinaryMessageHandler dartSide;

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  @Override
  public void send(String channel, Object message) {
    BinaryMessageHandler listener = dartSide;
    if (listener != null) {
      listener.onMessage(new Object[] {channel, message}, reply -> { });
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** Dart to native: hands a message to the channel's handler; false if none is set. */
  public boolean deliver(String channel, Object message, BinaryReply reply) {
    BinaryMessageHandler handler = handlers.get(channel);
    if (handler == null) {
      return false;
    }
    handler.onMessage(message, reply);
    return true;
  }

  /** Receives what the native side sends to Dart, as {channel, message}. */
  public void setDartSide(BinaryMessageHandler listener) {
    dartSide = listener;
  }
}
