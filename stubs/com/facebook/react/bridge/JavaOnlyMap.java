// React Native stand-in (not served): the plain Java map behind ReadableMap / WritableMap.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public JavaOnlyMap() {}

  /** Copies a JSON-like map (nested maps and lists become JavaOnlyMap / JavaOnlyArray). */
  public static JavaOnlyMap from(Map<String, ?> map) {
    JavaOnlyMap out = new JavaOnlyMap();
    for (Map.Entry<String, ?> e : map.entrySet()) out.values.put(e.getKey(), JavaOnlyArray.wrap(e.getValue()));
    return out;
  }

  @Override public boolean hasKey(String name) { return values.containsKey(name); }
  @Override public boolean isNull(String name) { return values.get(name) == null; }
  @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }
  @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
  @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
  /**
   * A non-string value comes back as its toString() text here, where React Native's JavaOnlyMap
   * casts it and throws ClassCastException.
   */
  @Override public String getString(String name) { Object v = values.get(name); return v == null ? null : v.toString(); }
  @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }
  @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
  @Override public ReadableType getType(String name) { return JavaOnlyArray.typeOf(values.get(name)); }

  @Override public ReadableMapKeySetIterator keySetIterator() {
    Iterator<String> keys = values.keySet().iterator();
    return new ReadableMapKeySetIterator() {
      @Override public boolean hasNextKey() { return keys.hasNext(); }
      @Override public String nextKey() { return keys.next(); }
    };
  }

  @Override public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> out = new HashMap<>();
    for (Map.Entry<String, Object> e : values.entrySet()) out.put(e.getKey(), JavaOnlyArray.unwrap(e.getValue()));
    return out;
  }

  @Override public void putNull(String key) { values.put(key, null); }
  @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
  @Override public void putDouble(String key, double value) { values.put(key, value); }
  @Override public void putInt(String key, int value) { values.put(key, value); }
  @Override public void putString(String key, String value) { values.put(key, value); }
  @Override public void putArray(String key, ReadableArray value) { values.put(key, value); }
  @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }
  @Override public void merge(ReadableMap source) { values.putAll(((JavaOnlyMap) source).values); }
  @Override public WritableMap copy() { JavaOnlyMap c = new JavaOnlyMap(); c.values.putAll(values); return c; }

  @Override public String toString() { return com.alibaba.fastjson.JSON.toJSONString(toHashMap()); }
}
