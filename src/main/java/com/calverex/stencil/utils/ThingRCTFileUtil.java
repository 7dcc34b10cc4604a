/*
 * Builds paths for downloaded UI bundles and translation text files under the app's deletable
 * cache, with an "rn" folder for bundles and an i18n folder for texts, and checks whether those
 * files exist. Bundle folders are named productKey_checksum_version, and isBundleExists looks for
 * a non-empty bundle file inside one. checkTheUi and checkRNsUI delete a tmp subfolder when it
 * holds any entries.
 */
package com.calverex.stencil.utils;

import android.text.TextUtils;

import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.provider.ThingGWDetailContentProvider;

import java.io.File;

@Deprecated
public class ThingRCTFileUtil {

  private static final String ICONFONT = "iconfont.ttf";

  private static final String TAG = "ThingRCTFileUtil";
  public static final String BUNDLE = "main.jsbundle";
  public static final String SPLIT_BUNDLE = "android.busi.jsbundle";
  private static final String MAIN = "main";
  private static final String I18N = ".txt";

  private ThingRCTFileUtil() {
  }

  public static String localHtmlStoragePath() {
    // Because the deletable directory ends with a separator this yields ".../deletable/rn", or
    // just "rn" when that directory is empty.
    return StorageUtil.getThingDeletableCacheDirectory() + "rn";
  }

  public static  String RNUIStoragePath(){
    return localHtmlStoragePath();
  }
  public static String rnUIStartPath(String htmlDirName) {
    return rnUIStartPath(htmlDirName, BUNDLE);
  }

  public static String RNUIJSMainPath(String htmlDirName) {
    return localHtmlStoragePath() + File.separator
        + htmlDirName + File.separator
        + MAIN;
  }

  public static String rnUIStartPath(String htmlDirName, String bundleName) {
    // Only joins the two parts, so callers pass a full directory when they need an absolute path,
    // as isBundleExists does.
    return htmlDirName + File.separator + bundleName;
  }

  public static String RNUIMainPath(String htmlDirName){
    return localHtmlStoragePath() + File.separator + RNUIStartPath(htmlDirName);
  }

  public static String RNUIStartPath(String htmlDirName) {
    return htmlDirName + File.separator + BUNDLE;
  }

  public static String rnUIStoragePath(String htmlDirName) {
    return localHtmlStoragePath() + File.separator + htmlDirName;
  }
  public static String RNUIStoragePath(String htmlDirName){
    return localHtmlStoragePath() + File.separator + htmlDirName;
  }

  public static String generateRNFileDirName(String productKey, String version,
                                              String htmlDirName) {
    // Output order differs from parameter order: ("pk", "1.0", "abc") gives "pk_abc_1.0".
    return productKey + "_" + htmlDirName + "_" + version;
  }

  /**
   * 检查是否存在本地gw文件
   */
  public static boolean isRNUIExists(String productKey, String version, String checksum) {
    return isBundleExists(productKey, version, checksum, BUNDLE);
  }

  @Deprecated
  public static boolean isRNUIExists(String htmlDirName) {
    String htmlStorageDir = RNUIStoragePath(htmlDirName);
    File htmlDirFile = new File(htmlStorageDir);
    // The bundle name is appended to the already expanded storage path, so the check targets
    // .../rn/<name>/main.jsbundle and requires it to be non-empty.
    String htmlStartPath = RNUIStartPath(htmlStorageDir);
    File htmlFile = new File(htmlStartPath);
    return htmlDirFile.exists() && htmlFile.exists() && htmlFile.length() > 0;
  }

  public static boolean isBundleExists(String productKey, String version, String checksum, String bundleName) {
    // The checksum fills the middle slot of the folder name, so ("pk", "1.0", "abc", BUNDLE)
    // checks .../rn/pk_abc_1.0/main.jsbundle; an empty file counts as missing.
    String path = generateRNFileDirName(productKey, version, checksum);
    String htmlStorageDir = rnUIStoragePath(path);
    File htmlDirFile = new File(htmlStorageDir);

    String htmlStartPath = rnUIStartPath(htmlStorageDir, bundleName);
    File htmlFile = new File(htmlStartPath);

    return htmlDirFile.exists() && htmlFile.exists() && htmlFile.length() > 0;
  }

  public static boolean isRNSplitUIExists(String productKey, String version, String checksum) {
    return isBundleExists(productKey, version, checksum, SPLIT_BUNDLE);
  }

  public static void checkTheUi(String htmlDirName,boolean isRn){
    String destFileDir;
    // Only the text before the first underscore picks the tmp folder, so "pk_abc_1.0" maps to
    // tmp/pk under the rn or h5 root.
    String temp = htmlDirName.split("_")[0];
    if(isRn){
       destFileDir =  RNUIStoragePath("tmp/"+ temp);
    }else {
      destFileDir = WebViewUtils.h5UIStoragePath("tmp/" + temp);
    }

    File dir = new File(destFileDir);
    // listFiles returns null for a missing folder, so nothing is deleted unless the tmp folder
    // exists and holds at least one entry.
    File[] listFies = dir.listFiles();
    if (listFies != null && listFies.length > 0) {
      FileUtil.delete(new File(destFileDir));
    }
  }
  public static void checkRNsUI(String htmlDirName){
    String destFileDir = rnUIStoragePath("tmp/"+htmlDirName);

    File dir = new File(destFileDir);
    File[] listFies = dir.listFiles();
    if (listFies != null && listFies.length > 0) {
      FileUtil.delete(new File(destFileDir));
    }
  }

  public static String getRNTempDir(String folderName){
    return
        StorageUtil.getThingDeletableCacheDirectory() +
            "rn"+ File.separator+
            folderName + File.separator;
  }

  public static boolean isI18nExists(String version, String checksum, long md5) {
    return new File(getI18nFileName(version, checksum, md5)).exists();
  }

  public static boolean isI18nExists(String checksum, long md5) {
    return new File(getI18nFileName(checksum, md5)).exists();
  }

  public static String getI18nFileName(String version, String checksum, long md5) {
    // The numeric md5 is appended in decimal followed by ".txt", so 42 gives a file named "42.txt"
    // in the i18n folder.
    return getI18nPath(version, checksum) + md5 + I18N;
  }

  public static String getI18nFileName(String checksum, long md5) {
    return getI18nPath(checksum) + md5 + I18N;
  }

  public static String getProductKey(String productKey, String version) {
    // An empty second part returns the first alone, so ("pk", "") gives "pk" and ("pk", "2") gives
    // "pk_2".
    if (TextUtils.isEmpty(version)) {
      return productKey;
    }
    return productKey + "_" + version;
  }

  public static String getI18nPath(String version, String checksum) {
    // The folder segment comes from getProductKey with version first and checksum second, giving
    // version_checksum, or version alone when checksum is empty.
    return StorageUtil.getThingDeletableCacheDirectory() + ThingGWDetailContentProvider.TYRCT_I18N_PATH + File.separator +
        getProductKey(version, checksum) + File.separator;
  }

  public static String getI18nPath(String checksum) {
    return StorageUtil.getThingDeletableCacheDirectory() + ThingGWDetailContentProvider.TYRCT_I18N_PATH
        + File.separator + checksum + File.separator;
  }
}
