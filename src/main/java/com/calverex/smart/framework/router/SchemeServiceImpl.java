/*
 * Turns URL strings or UrlBuilders into navigation and fans events out to modules. A URL with an
 * http, https or file scheme goes to the H5 service; other schemes must match a supported scheme,
 * and the host then becomes the target. Each route is processed on the main thread: an optional
 * redirect service runs first, then the interceptor manager, then a registered module app or,
 * failing that, the page dispatcher. Failures are reported to the single registered listener with
 * a numeric code: 1 for bad input or scheme, 2 for no web handler, 3 for an unknown target.
 */
package com.calverex.smart.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.H5Service;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.SchemeService;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.app.ModuleAppManager;
import com.calverex.smart.framework.config.EventModule;
import com.calverex.smart.framework.pipeline.SmartExecutor;

import java.util.List;
import java.util.Set;

public class SchemeServiceImpl extends SchemeService {

    private static final String TAG = "SchemeServiceImpl";

    private static final String SUPPORT_SCHEME = "thingSmart";

    private static final String URL_HTTP = "http";
    private static final String URL_HTTPS = "https";
    private static final String URL_FILES = "file";

    private String appScheme = SUPPORT_SCHEME;

    /**
     * Bound to the main looper; sendEvent uses it to move main-thread-only event handlers off
     * background threads.
     */
    private Handler handler;

    /**
     * Holds one listener only; each registration replaces the previous one, and null disables
     * failure callbacks.
     */
    private RouteEventListener routeEventListener;

    public SchemeServiceImpl() {
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void execute(final UrlBuilder urlBuilder) {
        // Routing touches UI, so calls from other threads are queued onto the UI thread and this
        // method returns before the route runs.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            ThreadEnv.ui().execute(() -> doFinalGo(urlBuilder));
        } else {
            doFinalGo(urlBuilder);
        }

    }

    /**
     * A null builder or target is reported with code 1. With a redirect service present, routing
     * continues only if it calls onContinue, so a call to interceptor() ends the route after
     * logging.
     */
    private void doFinalGo(UrlBuilder urlBuilder) {
        if (urlBuilder != null && urlBuilder.target != null) {
            RedirectService redirectService = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
            if (redirectService != null) {
                LogUtil.d(TAG, "urlBuilder redirect before: " + urlBuilder.target);
                redirectService.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {
                    @Override
                    public void interceptor(@Nullable String errorCode) {
                        LogUtil.d(TAG, "interceptor: " + errorCode);
                    }

                    @Override
                    public void onContinue(UrlBuilder builder) {
                        // Interceptors may rewrite the builder, and the result is what go()
                        // routes.
                        go(RouterInterceptorManager.getInstance().routeByInterceptor(builder));
                    }
                });
            } else {
                go(RouterInterceptorManager.getInstance().routeByInterceptor(urlBuilder));
            }
        } else {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, urlBuilder);
            }
            LogUtil.e(TAG, "invalid urlBuilder app is null");
        }
    }

    /**
     * A module app that claims the target takes priority over page classes; the dispatcher is used
     * only when resolvePath can find a class.
     */
    private void go(UrlBuilder urlBuilder) {
        LogUtil.d(TAG, "urlBuilder redirect after ===: " + urlBuilder.target);
        ModuleApp moduleApp = ModuleAppManager.getInstance().getModuleAppByTarget(urlBuilder.target);
        if (moduleApp == null) {
            if (PageRouteDispatcher.getInstance().resolvePath(urlBuilder.target) != null) {
                PageRouteDispatcher.getInstance().jump2Target(urlBuilder);
                return;
            }

            LogUtil.e(TAG, "Invalid target, no app found: " + urlBuilder.target);
            if (routeEventListener != null) {
                routeEventListener.onFaild(3, urlBuilder);
            }
        } else {
            LogUtil.d(TAG, "go: " + urlBuilder.target);
            moduleApp.route(urlBuilder.context, urlBuilder.target, urlBuilder.params, urlBuilder.requestCode);
        }

    }

    private boolean isOldSchemeSupport(String scheme) {
        // The length check comes first, so the loop below never reads past the end of the string.
        if (scheme.length() != 9) {
            return false;
        }
        int[] OLD_SCHEME = {'t', 'u', 'y', 'a', 's', 'm', 'a', 'r', 't'};
        // Lowercased before comparing, so matching against the fixed nine-character table ignores
        // case.
        scheme = scheme.toLowerCase();
        for (int i = 0; i < 9; i++) {
            int c = scheme.charAt(i);
            System.out.println(c);
            if (c != OLD_SCHEME[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses a URL into a route. An empty url fails with code 1. Web schemes are handed to the H5
     * service without a requestCode. An unsupported scheme or empty host fails with code 1.
     * Otherwise the host is the target and the query values become string params.
     */
    @Override
    public void execute(Context context, String url, Bundle bundle, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", url, requestCode, bundle));
            }
            LogUtil.e(TAG, "invalid url: " + url);
            return;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) {
            LogUtil.d(TAG, "go web url");
            H5Service h5Service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                h5Service.execute(context, url, bundle);
            } else {
                if (routeEventListener != null) {
                    routeEventListener.onFaild(2, new UrlBuilder(context, "", url, requestCode, bundle));
                }
                LogUtil.e(TAG, "no H5Service found");
            }
            return;
        }

        if (!isSchemeSupport(scheme)) {
            LogUtil.w(TAG, "Invalid scheme: " + url);
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", url, requestCode, bundle));
            }
            return;
        }

        String target = uri.getHost();
        if (TextUtils.isEmpty(target)) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", url, requestCode, bundle));
            }
            LogUtil.e(TAG, "TODO  invalid url, no target set: " + url);
            return;
        }


        // Every query value is stored as a String, so targets reading other types must convert
        // them.
        Set<String> paramsSet = uri.getQueryParameterNames();
        Bundle params = new Bundle();
        if (paramsSet != null && !paramsSet.isEmpty()) {
            for (String key : paramsSet) {
                params.putString(key, uri.getQueryParameter(key));
            }
        }

        // The caller's bundle is merged after the query values, so it wins on duplicate keys; for
        // example, "?id=5" plus a bundle with id "7" routes with id "7".
        if (bundle != null) {
            params.putAll(bundle);
        }

        UrlBuilder urlBuilder = new UrlBuilder(context, target, url);
        urlBuilder.putExtras(params);
        urlBuilder.setRequestCode(requestCode);
        execute(urlBuilder);
    }



    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }



    @Override
    public String getAppScheme() {
        return appScheme;
    }

    @Override
    public void setScheme(String s) {
        this.appScheme = s;
    }

    @Override
    public void sendEvent(final String event, final Bundle data) {
        ModuleAppManager appManager = ModuleAppManager.getInstance();
        List<EventModule> eventModules = appManager.getEventApps(event);
        if (eventModules == null) {
            return;
        }

        long now = System.currentTimeMillis();
        for (final EventModule eventModule : eventModules) {
            final ModuleApp moduleApp = appManager.getModuleAppByClass(eventModule.name);
            if (moduleApp == null) {
                LogUtil.e(TAG, "no app found: " + eventModule.name);
                continue;
            }

            // The thread flag means the handler runs off the main thread. On the main thread a
            // flagged handler goes to the executor and the others run inline. Off the main thread
            // a flagged handler runs inline and the others are posted to the main handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (eventModule.thread) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(eventModule.name) {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(event, data);
                        }
                    });
                } else {
                    moduleApp.invokeEvent(event, data);
                }
            } else {//not in main thread
                if (eventModule.thread) {
                    moduleApp.invokeEvent(event, data);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(event, data);
                        }
                    });
                }
            }
        }
        // The elapsed time covers only dispatching; posted or queued handlers may still be
        // running.
        LogUtil.d(TAG, "invoke event " + event + "take: " + (System.currentTimeMillis() - now));

    }

    @Override
    public boolean isSchemeSupport(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // appScheme defaults to the built-in scheme until setScheme changes it, and a null
        // appScheme never matches.
        return SUPPORT_SCHEME.equalsIgnoreCase(scheme)
            || scheme.equalsIgnoreCase(appScheme)
            || isOldSchemeSupport(scheme);
    }

    @Override
    public void registerRouteEventListener(RouteEventListener listener) {
        this.routeEventListener = listener;
    }
}
