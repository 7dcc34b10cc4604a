/*
 * Forwards push setup and error-reporting calls to a PushService found through the service
 * manager, looking it up lazily and doing nothing while no implementation is registered. Methods
 * with empty bodies accept their arguments and have no effect.
 */
package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.push.api.PushService;

import java.util.Map;

public class UmengHelper {
  /**
   * Kept after the first successful lookup; while it stays null, every forwarding call looks the
   * service up again.
   */
  private static PushService pushService;


  public static void afterLoginBind() {
    ensureService();
    if (pushService != null) {
      pushService.afterLoginBind();
    }
  }

  private static void ensureService() {
    if (pushService == null) {
      // The lookup is keyed by the interface's fully qualified class name, and its result is cast
      // to PushService.
      pushService = (PushService) MicroContext.getServiceManager().findServiceByInterface(PushService.class.getName());
    }
  }

  @Deprecated
  public static void enter(Context context, String activityName) {
  }

  public static void error(Context context, Throwable throwable) {
    ensureService();
    if (pushService != null) {
      pushService.reportError(context, throwable);
    }
  }

  public static void error(Context context, String errorInfo) {
    ensureService();
    if (pushService != null) {
      pushService.reportError(context, errorInfo);
    }
  }

  @Deprecated
  public static void event(Context context, String actionName) {
  }

  @Deprecated
  public static void event(Context context, String actionName, Map<String, String> map) {
  }

  @Deprecated
  public static void event(Context context, String actionName, Map<String, String> map, int value) {
  }

  @Deprecated
  public static void exit(Context context) {
  }

  public static void initPush(){
    ensureService();
    if (pushService != null) {
      pushService.initPush();
    }
  }

  @Deprecated
  public static void leave(Context context, String activityName) {
  }

  public static void onAppStart(Context context) {
    ensureService();
    if (pushService != null) {
      pushService.onAppStart(context);
    }
  }

  @Deprecated
  public static void pause(Context context) {
  }

  @Deprecated
  public static void resume(Context context) {
  }

  public static void unRegister() {
    ensureService();
    if (pushService != null) {
      pushService.unRegister();
    }
  }
}
