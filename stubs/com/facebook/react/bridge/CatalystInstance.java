// React Native stand-in (not served): the JS instance; loading a script only records its path.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class CatalystInstance {
  public final List<String> loadedScripts = new ArrayList<>();

  public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
    if (!new java.io.File(fileName).isFile()) throw new IllegalArgumentException("no script at " + fileName);
    loadedScripts.add(sourceURL);
  }
}
