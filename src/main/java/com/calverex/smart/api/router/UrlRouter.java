/*
 * Static entry points that look up SchemeService or PageRouteService by interface name on every
 * call and forward the request. makeBuilder fills a UrlBuilder, and execute, sendEvent and the
 * scheme methods pass URLs, events and scheme settings to SchemeService. routePage sends page
 * routing to PageRouteService, handing calls from other threads to ThreadEnv.ui().
 * registerRouteEventListener finds its service through MicroContext rather than
 * MicroServiceManager.
 */
package com.calverex.smart.api.router;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.PageRouteService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.SchemeService;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

public class UrlRouter {

    public static UrlBuilder makeBuilder(Context ctx, String url, Bundle bundle) {
        return makeBuilder(ctx, url, bundle, -1);
    }

    public static UrlBuilder makeBuilder(Context ctx, String url) {
        return makeBuilder(ctx, url, null);
    }

    /**
     * Other overloads fill the gaps with null and -1; for example, makeBuilder(ctx, url) gives a
     * builder with no extras and requestCode -1.
     */
    public static UrlBuilder makeBuilder(Context ctx, String url, Bundle
            bundle, int requestCode) {
        UrlBuilder urlBuilder = new UrlBuilder(ctx, url);
        urlBuilder.putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);

        return urlBuilder;
    }

    public static void execute(Context context, String url, Bundle bundle) {
        execute(context, url, bundle, -1);
    }

    public static void execute(Context context, String url) {
        execute(context, url, null, -1);
    }

    /**
     * Forwards the whole builder, including origin URL and fragment, whereas the four-argument
     * form passes only context, URL, query and request code.
     */
    public static void execute(UrlBuilder builder) {
        ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).execute(builder);
    }

    public static void execute(Context context, String url,
                               final Bundle query, final int requestCode) {
        ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).execute(context, url, query, requestCode);
    }

    public static void sendEvent(String routerSign) {
        sendEvent(routerSign, null);
    }

    /**
     * A null query becomes an empty Bundle, so the service never receives null here.
     */
    public static void sendEvent(String routerSign, Bundle query) {

        ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).sendEvent(routerSign, query == null ? new Bundle() : query);
    }

    public static String getScheme() {
        return ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).getAppScheme();
    }

    public static void setScheme(String appScheme) {
        ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).setScheme(appScheme);
    }

    public static boolean isSchemeSupport(String scheme) {
        return ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).isSchemeSupport(scheme);
    }

    /**
     * 解析路径对应的页面类
     */
    public static Class<?> resolvePage(String pageUrl) {
        return ((PageRouteService) MicroServiceManager.getInstance().findServiceByInterface(PageRouteService.class.getName())).resolvePath(pageUrl);
    }

    /**
     * Calls the service on the current thread with no thread check, and drops its result.
     */
    public static void routePageDirect(UrlBuilder builder) {
        dispatchRoutePage(builder);
    }


    public static Object routePage(UrlBuilder builder) {
        // 非主线程时切到主线程执行
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            ThreadEnv.ui().execute(() -> routePageSync(builder));
            return new Object();
        }
        return routePageSync(builder);
    }

    /**
     * Returns whatever PageRouteService.routePage gives for this builder.
     */
    private static Object routePageSync(UrlBuilder builder) {
        return ((PageRouteService) MicroServiceManager.getInstance().findServiceByInterface(PageRouteService.class.getName())).routePage(builder);
    }

    /**
     * Used only by routePageDirect, which bypasses the thread switch in routePage.
     */
    private static void dispatchRoutePage(UrlBuilder builder) {
        routePageSync(builder);
    }

    /**
     * 注册路由全局监听
     */
    public static void registerRouteEventListener(RouteEventListener listener) {
        ((SchemeService) MicroContext.findServiceByInterface(SchemeService.class.getName())).registerRouteEventListener(listener);
    }
}
