// React Native stand-in (not served): the value types of a JS map or array.
package com.facebook.react.bridge;

public enum ReadableType { Null, Boolean, Number, String, Map, Array }
