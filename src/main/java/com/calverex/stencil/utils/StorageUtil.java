/*
 * Answers storage questions for the app: free and total bytes on the external volume and the data
 * partition from StatFs block counts, cache and media directory locations that depend on mount
 * state or on Android Q, and the size of folder trees formatted as KB or M text. getCacheDirectory
 * tries the external helper, then the internal one. getThingCacheDirectory saves the app files
 * path in preferences on first use, and the deletable-cache path built from it is the root the
 * other utilities extend.
 */
package com.calverex.stencil.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

@Deprecated
public class StorageUtil {
  private static final String TAG = "StorageUtil";

  /**
   * The external size queries return this when the external volume is not mounted, so callers must
   * treat -1 as no value rather than as a size.
   */
  private static final int ERROR = -1;

  private static final String ENV_EXTERNAL_STORAGE = "EXTERNAL_STORAGE";
  private static final String ENV_SECONDARY_STORAGE = "SECONDARY_STORAGE";

  /**
   * func: check external memory available -> is or not
   */
  @Deprecated
  public static boolean externalMemoryAvailable() {
    return android.os.Environment.getExternalStorageState().equals(
        android.os.Environment.MEDIA_MOUNTED);
  }

  /**
   * func: get available external memory size
   */
  @SuppressWarnings("deprecation")
  public static long getAvailableExternalMemorySize() {
    if (externalMemoryAvailable()) {
      File dir = android.os.Environment.getExternalStorageDirectory();
      StatFs statFs = new StatFs(dir.getPath());
      // getBlockSize and getAvailableBlocks return int, but storing them in long locals makes the
      // product a long multiply, so 4096 * 1,000,000 gives 4,096,000,000 bytes without int
      // overflow.
      long blockSize = statFs.getBlockSize();
      long availableBlocks = statFs.getAvailableBlocks();
      return blockSize * availableBlocks;
    } else {
      return ERROR;
    }
  }

  /**
   * func: get available internal memory size
   */
  @SuppressWarnings("deprecation")
  @Deprecated
  public static long getAvailableInternalMemorySize() {
    // Measures the whole partition holding the data directory and makes no mount check, so unlike
    // the external variant it never returns ERROR.
    File dir = android.os.Environment.getDataDirectory();
    StatFs statFs = new StatFs(dir.getPath());
    long blockSize = statFs.getBlockSize();
    long availableBlocks = statFs.getAvailableBlocks();
    return blockSize * availableBlocks;
  }

  @Deprecated
  public static File getCacheDirectory(Context context, String uniqueDirName) {
    // The internal fallback is used only when the external helper returns null, such as when the
    // volume is not mounted.
    File appCacheDir = getExternalCacheDirectory(context, uniqueDirName);
    if (appCacheDir == null) {
      appCacheDir = getInternalCacheDirectory(context, uniqueDirName);
    }
    if (appCacheDir == null) {
      L.e("getCacheDirectory",
          "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
    } else {
      // A failed mkdirs is only logged and the File is still returned, so callers may receive a
      // directory that does not exist.
      if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
        L.e("getCacheDirectory",
            "getCacheDirectory fail ,the reason is make directory fail !");
      }
    }
    return appCacheDir;
  }

  @Deprecated
  public static File getExternalCacheDirectory(Context context, String uniqueDirName) {
    File appCacheDir = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      // An empty or null name selects the external cache directory; any other name selects a
      // folder under the external files area, not under cache.
      if (TextUtils.isEmpty(uniqueDirName)) {
        appCacheDir = context.getExternalCacheDir();
      } else {
        appCacheDir = context.getExternalFilesDir(uniqueDirName);
      }
      if (appCacheDir == null) {
        L.e("getExternalDirectory",
            "getExternalDirectory fail ,the reason is sdCard unknown exception !");
      } else {
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
          L.e("getExternalDirectory",
              "getExternalDirectory fail ,the reason is make directory fail !");
        }
      }
    } else {
      L.e("getExternalDirectory",
          "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
    }
    return appCacheDir;
  }

  /**
   * From Q onward this gives an app-specific folder under the external files area, and below Q the
   * shared public folder of that name; neither branch creates it.
   */
  public static File getExternalFile(String uniqueDirName){
    if(isAboveQ()){
      return  MicroContext.getApplication().getExternalFilesDir(uniqueDirName);
    }else {
      return Environment.getExternalStoragePublicDirectory(uniqueDirName);
    }
  }

  /**
   * A path whose listFiles returns null makes the loop throw. A subfolder's throw is caught here
   * and that subfolder skipped; getStorageSizeForM catches the top path's and skips the path.
   */
  public static long getFolderSize(File file) throws Exception {
    // Each plain file adds its length and each subfolder adds its own recursive total, so a
    // 10-byte top file plus a subfolder holding 100 and 50 bytes gives 160.
    long size = 0;
    File[] fileList = file.listFiles();
    for (int i = 0; i< fileList.length; i++){
      if (fileList[i].isDirectory()){
        try {
          size = size + getFolderSize(fileList[i]);
        } catch (Exception e) {
          L.e(TAG, "getFolderSize skip unreadable folder: " + fileList[i].getPath());
        }
      }else {
        size = size + fileList[i].length();
      }
    }
    return size;
  }

  @Deprecated
  public static File getInternalCacheDirectory(Context context, String uniqueDirName) {
    File dataDir;
    if (TextUtils.isEmpty(uniqueDirName)) {
      dataDir = context.getCacheDir();
    } else {
      dataDir = new File(context.getFilesDir(), uniqueDirName);
    }
    if (!dataDir.exists() && !dataDir.mkdirs()) {
      L.e("getInternalDirectory",
          "getInternalDirectory fail ,the reason is make directory fail !");
    }
    return dataDir;
  }

  /**
   * sum your files size
   * @param fpaths your files path array
   * @return your files size
   */
  public static String getStorageSizeForM(List<String> fpaths) {
    long totalSize = 0;
    // A path that throws, such as a missing one, adds nothing; an empty list gives a total of 0,
    // which setFileSize formats as "0KB".
    for (String p : fpaths) {
      try {
        File file = new File(p);
        totalSize +=getFolderSize(file);
      } catch (Exception e) {
       continue;
      }
    }
    return setFileSize(totalSize);
  }

  public static String getSystemAblumPath(){
    if(isAboveQ()){
      File dcimDir = MicroContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM);
      // getExternalFilesDir can return null when external storage is unavailable, and the method
      // then returns an empty string that callers must check for.
      return dcimDir == null ? "" : dcimDir.getAbsolutePath();
    }else {
      return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
          getAbsolutePath();
    }
  }


  @Deprecated
  public static String getSystemVedioPath(){
    if(isAboveQ()){
      File moviesDir = MicroContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
      return moviesDir == null ? "" : moviesDir.getAbsolutePath();
    }else {
      return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).
          getAbsolutePath();
    }
  }

  private static boolean isAboveQ(){
    // True on Android Q (API 29) and later, where the methods here use app-specific folders
    // instead of shared public ones.
    return Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT;
  }

  /**
   * 获取应用目录
   */
  public static String getThingCacheDirectory() {
    // A path saved in preferences takes priority, so once stored it is reused on later calls and
    // launches without asking the application again.
    String internalDir = com.calverex.smart.android.base.utils.PreferencesUtil.getString(
            "thing_cache_internal_directory");
    if (!TextUtils.isEmpty(internalDir)) {
      return internalDir;
    }

    // On first use the application's files directory is saved under the same key; an empty result
    // is not saved and the method returns "".
    internalDir = ThingSmartSdk.getApplication().getFilesDir().getAbsolutePath();
    if (!TextUtils.isEmpty(internalDir)) {
      com.calverex.smart.android.base.utils.PreferencesUtil.set(
              "thing_cache_internal_directory", internalDir);
      return internalDir;
    }
    return "";
  }

  public static String getThingDeletableCacheDirectory() {
    String baseDir = getThingCacheDirectory();
    if(TextUtils.isEmpty(baseDir)){
      return "";
    }
    // The trailing separator lets callers append a name directly, e.g. base "/data/x/files" gives
    // "/data/x/files/deletable/"; an empty base gives "", so appended names become relative paths.
    return baseDir + File.separator + "deletable" + File.separator;
  }


  /**
   * func: get total external memory size
   */
  @SuppressWarnings("deprecation")
  public static long getTotalExternalMemorySize() {
    if (externalMemoryAvailable()) {
      File dir = android.os.Environment.getExternalStorageDirectory();
      StatFs statFs = new StatFs(dir.getPath());
      long blockSize = statFs.getBlockSize();
      long totalBlocks = statFs.getBlockCount();
      return totalBlocks * blockSize;
    } else {
      return ERROR;
    }
  }

  /**
   * func: get total internal memory size
   */
  @SuppressWarnings("deprecation")
  @Deprecated
  public static long getTotalInternalMemorySize() {
    File dir = android.os.Environment.getDataDirectory();
    StatFs statFs = new StatFs(dir.getPath());
    long blockSize = statFs.getBlockSize();
    long totalBlocks = statFs.getBlockCount();
    return blockSize * totalBlocks;
  }


  /**
   * 设置file恰当的单位
   *
   * @param fileS  文件获取的大小b
   */
  public static String setFileSize(long fileS) {
    DecimalFormat df = new DecimalFormat("###.##");
    String fileSizeString;
    // Sizes below 1,048,576 bytes are shown in KB and larger ones in M; the pattern "###.##" keeps
    // at most two decimals, so 1536 gives "1.5KB" and 3,145,728 gives "3M".
    float temp = (float) fileS / (1024 * 1024);
    if (temp < 1) {
      temp = (float) fileS / 1024;
      fileSizeString = df.format((double) temp) + "KB";
    } else {
      fileSizeString = df.format((double) temp) + "M";
    }
    return fileSizeString;
  }


}
