// React Native stand-in (not served): makes a native view for a JS component and sets its props
// (methods marked @ReactProp, called by the host with the JS values).
package com.facebook.react.uimanager;

import android.view.View;

import java.util.Map;

public abstract class ViewManager<T extends View> {
  public abstract String getName();
  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(int tag, ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(tag);
    addEventEmitters(reactContext, view);
    return view;
  }

  protected void addEventEmitters(ThemedReactContext reactContext, T view) {}
  public void onDropViewInstance(T view) {}
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() { return null; }
  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() { return null; }
  public Map<String, Integer> getCommandsMap() { return null; }
  public void receiveCommand(T root, int commandId, com.facebook.react.bridge.ReadableArray args) {}
  public void receiveCommand(T root, String commandId, com.facebook.react.bridge.ReadableArray args) {}
}
