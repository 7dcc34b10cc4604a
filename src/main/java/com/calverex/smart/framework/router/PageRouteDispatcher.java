/*
 * Maps route targets to Activity or Fragment classes and opens them. At construction it copies one
 * of two config sources into its maps: already-loaded classes when the class cache is on, or class
 * names to load lazily when it is off. Each loaded name is then stored in the class map, so later
 * lookups skip the class loader. Jumps run on the main thread: an Activity target is started
 * through an Intent, and a Fragment target is returned to the caller with the route params as its
 * arguments.
 */
package com.calverex.smart.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.config.PageRouteModel;
import com.calverex.smart.framework.config.RoutePageModel;
import com.calverex.smart.framework.util.AppUtils;

import java.lang.ref.Reference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Single shared instance, created on first call to getInstance through the holder idiom; it is
 * package-private, so only same-package callers such as the scheme service reach it.
 */
class PageRouteDispatcher {

    private static final String TAG = "PageRouteDispatcher";
    /**
     * Target to fully qualified class name; filled only when the class cache is off.
     */
    private HashMap<String , String > mTargetClassMap = new HashMap<>(40);
    /**
     * Target to resolved Class, filled from the cache at startup or as names in the other map get
     * loaded.
     */
    private HashMap<String , Class<?> > mLoadedTargetMap = new HashMap<>(20);
    private boolean isInit;

    public static class InstanceHolder {
        private static final PageRouteDispatcher INSTANCE = new PageRouteDispatcher();

        private InstanceHolder() {}
    }

    public static PageRouteDispatcher getInstance() {
        return PageRouteDispatcher.InstanceHolder.INSTANCE;
    }

    private PageRouteDispatcher() {
        initRouteRes();
    }

    /**
     * Reads whichever config source the cache flag picks; a null or empty map leaves both maps
     * empty, so every later jump logs a warning and returns null.
     */
    private void initRouteRes() {
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            Map<String, RoutePageModel> pageRouteMap = ModuleConfigClazzCache.getInstance().getPageRouteMap();
            if(pageRouteMap !=null && !pageRouteMap.isEmpty()){
                Set<Map.Entry<String, RoutePageModel>> set = pageRouteMap.entrySet();
                for(Map.Entry<String, RoutePageModel> entry : set){
                    mLoadedTargetMap.put(entry.getKey(),entry.getValue().name);
                }
            }

        } else {
            Map<String, PageRouteModel> pageRouteMap = ModuleConfigLoader.getInstance().getPageRouteMap();
            if(pageRouteMap !=null && !pageRouteMap.isEmpty()){
                Set<Map.Entry<String, PageRouteModel>> set = pageRouteMap.entrySet();
                for(Map.Entry<String, PageRouteModel> entry : set){
                    mTargetClassMap.put(entry.getKey(),entry.getValue().name);
                }
            }
        }
    }

    /**
     * The target must resolve in the map that matches the cache flag, or the jump returns null. In
     * cache mode target_class stays null, so only an already loaded class can be used. A new
     * instance is built with the public no-arg constructor, and its runtime type picks the branch;
     * any other type falls through to null.
     */
    private Object doRealJump(UrlBuilder urlBuilder) {
        String target_class = null;
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            if (mLoadedTargetMap.get(urlBuilder.target) != null) {
            } else {
                LogUtil.w(TAG," no Activity or Fragment be found to resolve this path : " + urlBuilder.target);
                return null;
            }
        } else {
            target_class = mTargetClassMap.get(urlBuilder.target);
            if(target_class == null){
                LogUtil.w(TAG," no Activity or Fragment be found to resolve this path : " + urlBuilder.target);
                return null;
            }
        }
        Object obj = null;
        try {
            Class<?> clazz = mLoadedTargetMap.get(urlBuilder.target);
            if (clazz == null && target_class != null) {
                clazz = AppUtils.getClassLoader().loadClass(target_class);
                // Caches the loaded class so the next jump or resolvePath for this target skips
                // the class loader.
                mLoadedTargetMap.put(urlBuilder.target, clazz);
            }
            if(clazz == null){
                LogUtil.w(TAG," no Activity or Fragment be found to resolve this path : " + urlBuilder.target);
                return null;
            }
            Constructor<?> constructor = clazz.getConstructor();
            obj = constructor.newInstance();

            Context context = urlBuilder.context ;
            if(obj instanceof Activity){
                Intent intent = new Intent(context, clazz);
                intent.putExtras(urlBuilder.params);
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity
                // context such as the application context.
                if(!(context instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent, urlBuilder);
                return null;
            }
            else if(obj instanceof Fragment){
                Fragment fragment = (Fragment) obj;
                fragment.setArguments(urlBuilder.params);
                return fragment;
            }

        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            LogUtil.d(TAG,e.toString());
        }

        return null;
    }

    /**
     * From a background thread the jump is queued on the UI thread and a fresh placeholder Object
     * is returned at once, so such callers never receive the Fragment itself.
     */
    public Object jump2Target(final UrlBuilder urlBuilder) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            ThreadEnv.ui().execute(() -> doRealJump(urlBuilder));
            return new Object();
        } else {
            return doRealJump(urlBuilder);
        }
    }

    /**
     * Checks the loaded map first; outside cache mode it loads a known class name and caches it.
     * It returns null for unknown targets or on ClassNotFoundException.
     */
    public Class<?> resolvePath(String cls_path) {
        if (mLoadedTargetMap.containsKey(cls_path))
            return mLoadedTargetMap.get(cls_path);
        if(!ModuleConfigClazzCache.getInstance().useClassCache() && mTargetClassMap.containsKey(cls_path)){
            try {
                Class<?> clazz = AppUtils.getClassLoader().loadClass(mTargetClassMap.get(cls_path));
                mLoadedTargetMap.put(cls_path,clazz);
                return clazz;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * A requestCode of -1 means a plain start; any other value asks for a result and needs an
     * Activity context.
     */
    public void startActivity(Intent intent,UrlBuilder urlBuilder){

        int requestCode = urlBuilder.requestCode;
        Context context = urlBuilder.context ;
        if(requestCode != -1){
            if(context instanceof Activity){
                Reference<Fragment> fragmentWeakReference = urlBuilder.getCurrentFragment();
                // When a current Fragment is still alive it issues the request, so the result
                // comes back to that Fragment; the reference is cleared afterwards so it is used
                // for one launch only.
                if(fragmentWeakReference !=null && fragmentWeakReference.get() !=null){
                    fragmentWeakReference.get().startActivityForResult(intent,urlBuilder.requestCode,urlBuilder.params);
                    fragmentWeakReference.clear();
                }
                else{
                    ((Activity) urlBuilder.context).startActivityForResult(intent, urlBuilder.requestCode, null);
                }
            }
            else{
                LogUtil.w(TAG,"!!! startActivityForResult caller context must be Activity");
                return;
            }

        }
        else{
            context.startActivity(intent, null);
        }

    }
}
