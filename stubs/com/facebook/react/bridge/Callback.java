// React Native stand-in (not served): a JS function that native code calls back once.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
