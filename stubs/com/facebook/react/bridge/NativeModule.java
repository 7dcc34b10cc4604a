// React Native stand-in (not served): a native module that JS reaches by name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
  default void initialize() {}
  default void invalidate() {}
}
