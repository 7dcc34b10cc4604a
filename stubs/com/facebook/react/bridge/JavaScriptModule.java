// React Native stand-in (not served): a JS-side module that native code calls.
package com.facebook.react.bridge;

public interface JavaScriptModule {}
