/*
 * React Native module that fetches a zipped JavaScript bundle, checks its MD5, unpacks it into a
 * directory named from the bundle's code and version under the RN UI storage path, and then loads
 * the unpacked start script into the running bridge. loadJsBundle passes a Consumer to
 * saveJsBundle. saveJsBundle reports back through that Consumer with the bundle directory on
 * success and an empty string on any failure. The Consumer maps that to the JavaScript success or
 * failure callback. The one download task field is shared with onCatalystInstanceDestroy so a
 * pending download can be cancelled.
 */
package com.calverex.smart.rnplugin.trctjsbundleloadermanager;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.stencil.utils.ThingRCTFileUtil;
import com.calverex.utilscore.ThingFileDownloader;
import com.calverex.utilscore.filedownloader.Downloader;

import java.io.File;
import java.io.IOException;

@ReactModule(name = "TRCTJSBundleLoaderManager")
public class TRCTJSBundleLoaderManager extends ReactContextBaseJavaModule
    implements ITRCTJSBundleLoaderManagerSpec {

  /**
   * Holds the most recently started download; each new download replaces it, and it is read only
   * to cancel on teardown.
   */
  private ThingFileDownloader.DownloadTask mDownLoadTask;

  public TRCTJSBundleLoaderManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "TYRCTJSBundleLoaderManager";
  }

  /**
   * An already unpacked bundle is reported at once on the calling thread. A downloaded one is
   * reported later on the IO thread, or on the downloader's error callback.
   */
  private void saveJsBundle(String url, String md5, String rnFileDirName, final Consumer<String> finished) {

    final String storagePath = ThingRCTFileUtil.RNUIStoragePath();
    final String jsBundlePath = storagePath + File.separator + rnFileDirName;
    // Rejects directory names that resolve outside storage, such as ones containing "..", before
    // anything is written.
    if (!isInsideDir(new File(storagePath), new File(jsBundlePath))) {
      finished.accept("");
      return;
    }
    File jsBundleFile = new File(ThingRCTFileUtil.RNUIStartPath(jsBundlePath));
    // A present start file means this code and version were unpacked earlier, so the download is
    // skipped.
    if (jsBundleFile.exists()) {
      finished.accept(jsBundlePath);
      return;
    }

    mDownLoadTask = ThingFileDownloader.init(getReactApplicationContext());
    // Downloads into the tmp/ storage subfolder without overwriting; the zip is unpacked into
    // jsBundlePath only after its hash matches.
    mDownLoadTask.setUrl(url).savePath(ThingRCTFileUtil.RNUIStoragePath("tmp/")).setOverWrite(false).setListener(new Downloader.OnDownloaderListener() {
      @Override
      public void onDownloadError(int code, String message) {
        finished.accept("");
      }

      @Override
      public void onDownloadFinish(String filePath) {
        // Hashing and unzipping run off the downloader callback on the IO executor, so the
        // JavaScript callbacks and the script load also run there.
        ThreadEnv.io().execute(new Runnable() {
          @Override
          public void run() {
            if (LoaderUtil.isMD5Match(new File(filePath), md5)) {
              LoaderUtil.unZipAndDeleteSrcFile(filePath, jsBundlePath);
              finished.accept(jsBundlePath);
            } else {
              finished.accept("");
            }
          }
        });

      }

      @Override
      public void onDownloadProgress(int i) {

      }
    }).create().start();
  }

  private static boolean isInsideDir(File baseDir, File target) {
    try {
      String base = baseDir.getCanonicalPath();
      String path = target.getCanonicalPath();
      // Appending the separator stops a sibling prefix from passing: base "/data/rn" with target
      // "/data/rn2" fails. The base directory itself also fails, because "/data/rn" does not start
      // with "/data/rn/". Any IOException counts as outside.
      return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  @ReactMethod
  @Override
  public void loadJsBundle(final ReadableMap options, final Callback success,
      final Callback failure) {
    // With no context, neither callback is invoked.
    if (getReactApplicationContext() != null) {
      String code = options.getString("code");
      String version = options.getString("version");
      saveJsBundle(options.getString("url"), options.getString("md5"),
          ThingRCTFileUtil.generateRNFileDirName(code, version, ""), new Consumer<String>() {
            @Override
            public void accept(String s) {
              if (TextUtils.isEmpty(s)) {
                failure.invoke("failure");
              } else {
                // Success is reported before the script is loaded, so the JavaScript side is not
                // told about errors from loadScriptFromFile.
                success.invoke("success");

                String filePath = ThingRCTFileUtil.RNUIStartPath(s);
                getReactApplicationContext().getCatalystInstance()
                    .loadScriptFromFile(filePath, filePath, false);
              }
            }
          });
    }
  }

  @Override
  public void onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy();
    // Stops an in-flight download when the bridge is torn down, so its listener does not report to
    // a destroyed instance.
    if (mDownLoadTask != null) {
      mDownLoadTask.cancel();
    }
  }
}
