// Stand-in for the Flutter engine's embedding (Flutter is not served): Dart subscribes with a
// "listen" MethodCall and ends with "cancel"; events reach Dart as [event], errors as
// [code, message, details], the end of the stream as null.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;

public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public EventChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setStreamHandler(StreamHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      MethodCall call = (MethodCall) message;
      if ("listen".equals(call.method)) {
        handler.onListen(call.arguments, new EventSink() {
          @Override public void success(Object event) {
            messenger.send(name, Collections.singletonList(event));
          }

          @Override public void error(String code, String message, Object details) {
            messenger.send(name, Arrays.asList(code, message, details));
          }

          @Override public void endOfStream() {
            messenger.send(name, null);
          }
        });
      } else {
        handler.onCancel(call.arguments);
      }
      reply.reply(Collections.singletonList(null));
    });
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
  }
}
