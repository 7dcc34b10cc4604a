// React Native stand-in (not served): the RN host. It creates the modules and view managers of
// the given packages in one React context, and plays the JS side: callFromJs calls a module
// method as JS would (JSON arguments; Callback and Promise parameters report to the caller), and
// the events native code emits go to the context's JsSide. No JS engine runs and nothing is drawn.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class ReactInstanceManager {
  private final ReactApplicationContext context;
  private final Map<String, NativeModule> modules = new LinkedHashMap<>();
  private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
  private final UIManagerModule uiManager = new UIManagerModule();
  private int nextTag = 1;

  /**
   * React Native builds its manager through ReactInstanceManagerBuilder and creates the context
   * later; here the context is made and every module is initialized in the constructor.
   */
  public ReactInstanceManager(Context context, List<ReactPackage> packages) {
    this.context = new ReactApplicationContext(context);
    modules.put(uiManager.getName(), uiManager);
    for (ReactPackage p : packages) {
      // A later module or view manager with the same name replaces the earlier one here, where
      // React Native refuses a module that overrides another without permission.
      for (NativeModule m : p.createNativeModules(this.context)) modules.put(m.getName(), m);
      for (ViewManager v : p.createViewManagers(this.context)) viewManagers.put(v.getName(), v);
    }
    this.context.setNativeModuleRegistry(new ReactContext.NativeModuleRegistry() {
      @Override public <T extends NativeModule> T get(Class<T> type) {
        for (NativeModule m : modules.values()) if (type.isInstance(m)) return type.cast(m);
        return null;
      }
    });
    for (NativeModule m : modules.values()) m.initialize();
  }

  public ReactContext getCurrentReactContext() { return context; }
  public Map<String, NativeModule> getModules() { return modules; }
  public Map<String, ViewManager> getViewManagers() { return viewManagers; }

  public void onHostResume(Activity activity) { context.onHostResume(activity); }
  public void onHostPause() { context.onHostPause(); }
  public void onHostDestroy() {
    context.onHostDestroy();
    // Modules are invalidated and the context is destroyed here too, while React Native leaves
    // that to ReactInstanceManager.destroy().
    for (NativeModule m : modules.values()) m.invalidate();
    context.destroy();
  }
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    context.onActivityResult(activity, requestCode, resultCode, data);
  }

  /**
   * Calls module.method as JS would. jsonArgs is a JSON array (or one JSON value) of the data
   * arguments in order; each Callback or Promise parameter is a JS function that reports to out.
   */
  public void callFromJs(String module, String method, String jsonArgs, Consumer<String> out) throws Exception {
    NativeModule target = modules.get(module);
    if (target == null) throw new IllegalArgumentException("no native module " + module + "; have " + modules.keySet());
    Method m = null;
    // Among several @ReactMethod overloads, the one found last is used here; React Native rejects
    // a module with two methods of the same name.
    for (Method c : target.getClass().getMethods()) {
      if (c.getName().equals(method) && c.isAnnotationPresent(ReactMethod.class)) m = c;
    }
    if (m == null) throw new IllegalArgumentException("no @ReactMethod " + module + "." + method);
    JSONArray args = jsonArgs == null || jsonArgs.isBlank() ? new JSONArray()
        : jsonArgs.trim().startsWith("[") ? JSON.parseArray(jsonArgs) : JSON.parseArray("[" + jsonArgs + "]");
    Class<?>[] types = m.getParameterTypes();
    Object[] values = new Object[types.length];
    int next = 0;
    for (int i = 0; i < types.length; i++) {
      String label = module + "." + method;
      if (types[i] == Callback.class) {
        int n = i;
        values[i] = (Callback) a -> out.accept(label + " callback#" + n + ": " + JSON.toJSONString(plain(a)));
      } else if (types[i] == Promise.class) {
        values[i] = new ReportingPromise(label, out);
      } else {
        // A missing argument becomes null, zero or false here, where React Native rejects a call
        // with the wrong argument count.
        values[i] = convert(next < args.size() ? args.get(next) : null, types[i]);
        next++;
      }
    }
    try {
      Object r = m.invoke(target, values);
      if (m.getReturnType() != void.class) out.accept(module + "." + method + " returned: " + JSON.toJSONString(plain(r)));
    } catch (InvocationTargetException e) {
      throw (Exception) (e.getCause() instanceof Exception ? e.getCause() : e);
    }
  }

  /** Creates a view of the named manager as JS would render it, with its props; returns its tag. */
  @SuppressWarnings("unchecked")
  public int createView(String manager, String jsonProps) throws Exception {
    ViewManager vm = viewManagers.get(manager);
    if (vm == null) throw new IllegalArgumentException("no view manager " + manager + "; have " + viewManagers.keySet());
    int tag = nextTag++;
    android.view.View view = vm.createView(tag, new ThemedReactContext(context, context.getCurrentActivity() != null ? context.getCurrentActivity() : context));
    uiManager.getNativeViewHierarchyManager().addView(tag, view);
    // props are set in the order JS gives them, as RN does
    Map<String, Object> props = jsonProps == null || jsonProps.isBlank() ? Map.of() : JSON.parseObject(jsonProps, com.alibaba.fastjson.parser.Feature.OrderedField);
    for (Map.Entry<String, Object> prop : props.entrySet()) {
      for (Method m : vm.getClass().getMethods()) {
        ReactProp p = m.getAnnotation(ReactProp.class);
        // A null prop value gets its type's zero here, not the default declared in @ReactProp as
        // in React Native; @ReactPropGroup setters are not matched.
        if (p != null && p.name().equals(prop.getKey())) m.invoke(vm, view, convert(prop.getValue(), m.getParameterTypes()[1]));
      }
    }
    return tag;
  }

  public android.view.View resolveView(int tag) { return uiManager.getNativeViewHierarchyManager().resolveView(tag); }

  @SuppressWarnings("unchecked")
  private static Object convert(Object v, Class<?> type) {
    if (type == ReadableMap.class) return v == null ? null : JavaOnlyMap.from((Map<String, ?>) v);
    if (type == ReadableArray.class) return v == null ? null : JavaOnlyArray.from((List<?>) v);
    if (type == int.class || type == Integer.class) return v == null ? 0 : ((Number) v).intValue();
    if (type == double.class || type == Double.class) return v == null ? 0d : ((Number) v).doubleValue();
    if (type == float.class || type == Float.class) return v == null ? 0f : ((Number) v).floatValue();
    if (type == long.class || type == Long.class) return v == null ? 0L : ((Number) v).longValue();
    if (type == boolean.class || type == Boolean.class) return v != null && (Boolean) v;
    if (type == String.class) return v == null ? null : v instanceof String ? v : JSON.toJSONString(v);
    return v;
  }

  static Object plain(Object o) {
    if (o instanceof ReadableMap) return ((ReadableMap) o).toHashMap();
    if (o instanceof ReadableArray) return ((ReadableArray) o).toArrayList();
    if (o instanceof Object[]) {
      java.util.List<Object> l = new java.util.ArrayList<>();
      for (Object e : (Object[]) o) l.add(plain(e));
      return l;
    }
    return o;
  }

  private static final class ReportingPromise implements Promise {
    private final String label;
    private final Consumer<String> out;
    ReportingPromise(String label, Consumer<String> out) { this.label = label; this.out = out; }
    @Override public void resolve(Object value) { out.accept(label + " resolved: " + JSON.toJSONString(plain(value))); }
    @Override public void reject(String code, String message) { out.accept(label + " rejected: " + code + " " + message); }
    @Override public void reject(String code, Throwable e) { reject(code, String.valueOf(e)); }
    @Override public void reject(String code, String message, Throwable e) { reject(code, message); }
    @Override public void reject(Throwable e) { reject("E_UNEXPECTED", String.valueOf(e)); }
  }
}
