/*
 * Static front door for plugin calls from a container context. It rejects empty module or method
 * names before delegating to the TUNIModuleInvokeProxy singleton. It also forwards container
 * lifecycle, activity-result and permission-result events to that singleton, reporting pause,
 * resume and destroy before passing them to modules.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.android.universal.apimanager.util.TUNIChannelErrorUtil;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.utilscore.logger.ThingLogUtil;

class TUNIMethodCallProxy {

  @Deprecated
  public static void register(TUNIContext ref) {
  }

  public static String call(TUNIContext ref, String moduleName, String method, String param) {
    // Empty names give null with no report or log, unlike failures inside the invoke proxy.
    if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(moduleName)) {
      return TUNIModuleInvokeProxy.getInstance().call(ref, moduleName, method, param);
    } else {
      return null;
    }
  }

  public static void call(TUNIContext ref, String moduleName, String method, String param, ITUNIChannelCallback successCallback, ITUNIChannelCallback errorCallback) {
    // The module name is checked first, so when both names are empty the error is
    // UNDEFINED_MODULE.
    if (TextUtils.isEmpty(moduleName)) {
      TUNIChannelErrorUtil.callback(ref, moduleName, method, param, errorCallback, TUNIPluginError.UNDEFINED_MODULE);
    } else if (TextUtils.isEmpty(method)) {
      TUNIChannelErrorUtil.callback(ref, moduleName, method, param, errorCallback, TUNIPluginError.UNDEFINED_METHOD);
    } else {
      TUNIModuleInvokeProxy.getInstance().call(ref, moduleName, method, param, successCallback, errorCallback);
    }
  }

  public static void unRegister(TUNIContext ref) {
    TUNIModuleInvokeProxy.getInstance().dispose(ref);
  }

  public static void getPluginConstants(TUNIContext ref, ITUNIChannelCallback nativeCallback, ITUNIChannelCallback errorCallback) {
        // The method name is fixed, so every module is asked for its constants through a method
        // named getConstants.
        TUNIModuleInvokeProxy.getInstance().getPluginConstants(ref, "getConstants", nativeCallback, errorCallback);
  }

  public static void onContainerPause(TUNIContext ref) {
    TUNIReportUtils.reportTTTLifecycle(ref, "onContainerPause");
    TUNIModuleInvokeProxy.getInstance().onContainerPause(ref);
  }

  public static void onContainerResume(TUNIContext ref) {
    TUNIReportUtils.reportTTTLifecycle(ref, "onContainerResume");
    TUNIModuleInvokeProxy.getInstance().onContainerResume(ref);
  }

  public static void onContainerDestroy(TUNIContext ref) {
      TUNIReportUtils.reportTTTLifecycle(ref, "onContainerDestroy");
     TUNIModuleInvokeProxy.getInstance().onContainerDestroy(ref);
  }

  public static void onActivityResult(TUNIContext ref, int requestCode, int resultCode, Intent data) {
    TUNIModuleInvokeProxy.getInstance().onActivityResult(ref, requestCode, resultCode, data);
  }

  public static void onRequestPermissionsResult(TUNIContext ref, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // The delegate declares throws Exception, so everything is caught and logged here instead of
    // reaching the caller.
    try {
      TUNIModuleInvokeProxy.getInstance().onRequestPermissionsResult(ref, requestCode, permissions, grantResults);
    } catch (Throwable e) {
      ThingLogUtil.e("TUNIMethodCallProxy",e.toString());
    }
  }

}
