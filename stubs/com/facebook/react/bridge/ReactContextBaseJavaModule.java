// React Native stand-in (not served): base of the native modules, holding the React context.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactContext;

  public ReactContextBaseJavaModule() { this(null); }

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) { this.reactContext = reactContext; }

  protected final ReactApplicationContext getReactApplicationContext() { return reactContext; }

  protected final Activity getCurrentActivity() { return reactContext.getCurrentActivity(); }

  public java.util.Map<String, Object> getConstants() { return null; }

  /** The JS instance is going away; modules release what they hold. */
  public void onCatalystInstanceDestroy() {}

  @Override public void invalidate() { onCatalystInstanceDestroy(); }
}
