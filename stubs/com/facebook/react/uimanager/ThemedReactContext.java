// React Native stand-in (not served): the context that view managers create views in.
package com.facebook.react.uimanager;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
  private final ReactApplicationContext reactApplicationContext;

  /**
   * Unlike React Native, getNativeModule here uses this context's own registry, not the
   * application context's.
   */
  public ThemedReactContext(ReactApplicationContext reactApplicationContext, android.content.Context base) {
    super(base);
    this.reactApplicationContext = reactApplicationContext;
  }

  @Override public Activity getCurrentActivity() { return reactApplicationContext.getCurrentActivity(); }
  @Override public <T extends com.facebook.react.bridge.JavaScriptModule> T getJSModule(Class<T> type) { return reactApplicationContext.getJSModule(type); }
  @Override public void addLifecycleEventListener(com.facebook.react.bridge.LifecycleEventListener l) { reactApplicationContext.addLifecycleEventListener(l); }
  @Override public void removeLifecycleEventListener(com.facebook.react.bridge.LifecycleEventListener l) { reactApplicationContext.removeLifecycleEventListener(l); }
  public ReactApplicationContext getReactApplicationContext() { return reactApplicationContext; }
}
