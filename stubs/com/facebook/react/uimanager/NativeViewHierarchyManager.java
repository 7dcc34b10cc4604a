// React Native stand-in (not served): finds the native views by their tags.
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;

public class NativeViewHierarchyManager {
  private final SparseArray<View> views = new SparseArray<>();

  public void addView(int tag, View view) { views.put(tag, view); }

  public View resolveView(int tag) {
    View view = views.get(tag);
    if (view == null) throw new IllegalArgumentException("Trying to resolve view with tag " + tag + " which doesn't exist");
    return view;
  }
}
