// React Native stand-in (not served): converts JS dp values to pixels.
package com.facebook.react.uimanager;

import android.content.res.Resources;

public class PixelUtil {
  public static float toPixelFromDIP(double value) {
    return (float) (value * Resources.getSystem().getDisplayMetrics().density);
  }
}
