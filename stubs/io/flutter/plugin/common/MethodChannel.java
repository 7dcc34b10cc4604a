// Stand-in for the Flutter engine's embedding (Flutter is not served).
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;

public class MethodChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    // An exception thrown by the handler propagates to the sender here, whereas Flutter's channel
    // catches it and replies with an error coded "error".
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
        handler.onMethodCall((MethodCall) message, new Result() {
          @Override public void success(Object result) {
            reply.reply(Collections.singletonList(result));
          }

          @Override public void error(String code, String message, Object details) {
            reply.reply(Arrays.asList(code, message, details));
          }

          @Override public void notImplemented() {
            reply.reply(null);
          }
        }));
  }

  /** Calls a method on the Dart side. */
  public void invokeMethod(String method, Object arguments) {
    messenger.send(name, new MethodCall(method, arguments));
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
