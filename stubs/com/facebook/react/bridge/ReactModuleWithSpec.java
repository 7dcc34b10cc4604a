// React Native stand-in (not served): marker of a module generated from a JS spec.
package com.facebook.react.bridge;

public interface ReactModuleWithSpec {}
