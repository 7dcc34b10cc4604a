// React Native stand-in (not served): makes the maps and arrays that native code hands to JS.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
  public static WritableMap createMap() { return new JavaOnlyMap(); }
  public static WritableArray createArray() { return new JavaOnlyArray(); }
  public static WritableArray fromList(List<?> list) { return JavaOnlyArray.from(list); }
  public static WritableMap makeNativeMap(Map<String, Object> map) { return JavaOnlyMap.from(map); }
}
