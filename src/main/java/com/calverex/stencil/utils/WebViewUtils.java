/*
 * Toggles an Activity's full-screen window flags and builds paths for locally stored H5 pages in
 * an "h5" folder of the deletable cache, where each page folder is expected to hold an index.html.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.io.File;

@Deprecated
public class WebViewUtils {
  private static final String TAG = "WebViewUtils";


  public static void fullScreen(Activity activity, boolean enable) {
    if (enable) {
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      // FLAG_FULLSCREEN is changed on the attributes and written back, while FLAG_LAYOUT_NO_LIMITS
      // is added or cleared through the window's flag methods; disabling reverses both.
      lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      activity.getWindow().setAttributes(lp);
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    } else {
      WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
      attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      activity.getWindow().setAttributes(attr);
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
  }

  public static String localHtmlStoragePath() {
    return StorageUtil.getThingDeletableCacheDirectory() + "h5";
  }

  public static String h5UIStartPath(String htmlDirName) {
    return htmlDirName + File.separator + "index.html";
  }

  public static String h5UIStoragePath() {
    return localHtmlStoragePath();
  }

  public static String h5UIStoragePath(String htmlDirName) {
    return h5UIStoragePath() + File.separator + htmlDirName;
  }

  public static boolean isH5UIExists(String downloadUrl) {
    // The argument is used as a folder name, so "abc" checks .../h5/abc/index.html; only existence
    // is tested, not file size.
    return new File(localHtmlStoragePath() + File.separator + h5UIStartPath(downloadUrl)).exists();
  }

}
