// React Native stand-in (not served): the plain Java list behind ReadableArray / WritableArray.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JavaOnlyArray implements WritableArray {
  private final List<Object> values = new ArrayList<>();

  public static JavaOnlyArray from(List<?> list) {
    JavaOnlyArray out = new JavaOnlyArray();
    for (Object o : list) out.values.add(wrap(o));
    return out;
  }

  @SuppressWarnings("unchecked")
  static Object wrap(Object o) {
    if (o instanceof Map) return JavaOnlyMap.from((Map<String, ?>) o);
    if (o instanceof List) return from((List<?>) o);
    return o;
  }

  static Object unwrap(Object o) {
    if (o instanceof ReadableMap) return ((ReadableMap) o).toHashMap();
    if (o instanceof ReadableArray) return ((ReadableArray) o).toArrayList();
    return o;
  }

  static ReadableType typeOf(Object o) {
    if (o == null) return ReadableType.Null;
    if (o instanceof Boolean) return ReadableType.Boolean;
    if (o instanceof Number) return ReadableType.Number;
    if (o instanceof ReadableMap) return ReadableType.Map;
    if (o instanceof ReadableArray) return ReadableType.Array;
    return ReadableType.String;
  }

  @Override public int size() { return values.size(); }
  @Override public boolean isNull(int index) { return values.get(index) == null; }
  @Override public boolean getBoolean(int index) { return (Boolean) values.get(index); }
  @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
  @Override public int getInt(int index) { return ((Number) values.get(index)).intValue(); }
  /**
   * A non-string entry comes back as its toString() text here, where React Native's JavaOnlyArray
   * casts it and throws ClassCastException.
   */
  @Override public String getString(int index) { Object v = values.get(index); return v == null ? null : v.toString(); }
  @Override public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }
  @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }
  @Override public ReadableType getType(int index) { return typeOf(values.get(index)); }
  @Override public ArrayList<Object> toArrayList() {
    ArrayList<Object> out = new ArrayList<>();
    for (Object o : values) out.add(unwrap(o));
    return out;
  }

  @Override public void pushNull() { values.add(null); }
  @Override public void pushBoolean(boolean value) { values.add(value); }
  @Override public void pushDouble(double value) { values.add(value); }
  @Override public void pushInt(int value) { values.add(value); }
  @Override public void pushString(String value) { values.add(value); }
  @Override public void pushArray(ReadableArray array) { values.add(array); }
  @Override public void pushMap(ReadableMap map) { values.add(map); }

  @Override public String toString() { return com.alibaba.fastjson.JSON.toJSONString(toArrayList()); }
}
