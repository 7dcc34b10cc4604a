// React Native stand-in (not served): the context modules run in. The JS side is a listener
// (set by the host, ReactInstanceManager) that hears the events native code emits.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  /** What JS hears: device events (viewTag -1) and view events. */
  public interface JsSide { void onEvent(int viewTag, String eventName, Object data); }

  private WeakReference<Activity> currentActivity = new WeakReference<>(null);
  private final List<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArrayList<>();
  private final List<ActivityEventListener> activityListeners = new CopyOnWriteArrayList<>();
  private final CatalystInstance catalystInstance = new CatalystInstance();
  private NativeModuleRegistry registry;
  private JsSide jsSide;
  private boolean active = true;

  public interface NativeModuleRegistry { <T extends NativeModule> T get(Class<T> type); }

  public ReactContext(Context base) { super(base); }

  public void setJsSide(JsSide jsSide) { this.jsSide = jsSide; }
  public void setNativeModuleRegistry(NativeModuleRegistry registry) { this.registry = registry; }
  public void setCurrentActivity(Activity activity) { currentActivity = new WeakReference<>(activity); }
  public void destroy() { active = false; }

  public Activity getCurrentActivity() { return currentActivity.get(); }
  public boolean hasCurrentActivity() { return currentActivity.get() != null; }
  public boolean hasActiveCatalystInstance() { return active; }
  public CatalystInstance getCatalystInstance() { return catalystInstance; }

  public <T extends NativeModule> T getNativeModule(Class<T> type) { return registry == null ? null : registry.get(type); }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
    if (type == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (name, data) -> deliver(-1, name, data);
    }
    if (type == RCTEventEmitter.class) {
      return (T) (RCTEventEmitter) (tag, name, data) -> deliver(tag, name, data);
    }
    // Only the two emitter types resolve here, and any other JavaScriptModule class throws, where
    // React Native returns a proxy for any registered JS module.
    throw new IllegalArgumentException("no JS module " + type.getName());
  }

  private void deliver(int tag, String name, Object data) {
    if (active && jsSide != null) jsSide.onEvent(tag, name, data);
  }

  public void runOnUiQueueThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
    else new Handler(Looper.getMainLooper()).post(runnable);
  }

  /**
   * Runs on the main thread here, where React Native has a separate native-modules thread.
   */
  public void runOnNativeModulesQueueThread(Runnable runnable) { runOnUiQueueThread(runnable); }

  /**
   * Unlike React Native, a listener added while the host is resumed is not told onHostResume at
   * once.
   */
  public void addLifecycleEventListener(LifecycleEventListener listener) { lifecycleListeners.add(listener); }
  public void removeLifecycleEventListener(LifecycleEventListener listener) { lifecycleListeners.remove(listener); }
  public void addActivityEventListener(ActivityEventListener listener) { activityListeners.add(listener); }
  public void removeActivityEventListener(ActivityEventListener listener) { activityListeners.remove(listener); }

  public void onHostResume(Activity activity) {
    setCurrentActivity(activity);
    for (LifecycleEventListener l : lifecycleListeners) l.onHostResume();
  }
  public void onHostPause() { for (LifecycleEventListener l : lifecycleListeners) l.onHostPause(); }
  public void onHostDestroy() {
    for (LifecycleEventListener l : lifecycleListeners) l.onHostDestroy();
    currentActivity.clear();
  }
  public void onActivityResult(Activity activity, int requestCode, int resultCode, android.content.Intent data) {
    for (ActivityEventListener l : activityListeners) l.onActivityResult(activity, requestCode, resultCode, data);
  }
}
