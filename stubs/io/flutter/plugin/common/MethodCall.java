// Stand-in for the Flutter engine's embedding (Flutter is not served).
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  @SuppressWarnings("unchecked")
  public <T> T arguments() {
    return (T) arguments;
  }

  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    // Non-map arguments give null; Flutter reads JSONObjects and throws ClassCastException
    // otherwise.
    return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
  }

  public boolean hasArgument(String key) {
    return arguments instanceof Map && ((Map<?, ?>) arguments).containsKey(key);
  }
}
