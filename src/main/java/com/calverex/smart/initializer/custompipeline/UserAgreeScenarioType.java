/*
 * Holds back network traffic until the user is treated as having agreed to the privacy policy,
 * then releases it and starts the application scenario pipeline registered under NAME. init()
 * checks login state through the user plugin: a logged-in user triggers startUserAgreeTask at
 * once, otherwise the shared OkHttp client is rebuilt with an interceptor that answers requests
 * with a local 401. startUserAgreeTask, guarded to run once, sets the flag that lets the
 * interceptor pass requests through, drops the interceptor from the saved builder, and launches
 * the pipeline.
 */
package com.calverex.smart.initializer.custompipeline;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.framework.pipeline.AbsScenarioType;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UserAgreeScenarioType extends AbsScenarioType {
    public static final String NAME = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    private static final String TAG = "UserAgreeScenarioType";

    /**
     * Read by the interceptor on every request; false until startUserAgreeTask runs and never
     * reset afterwards.
     */
    private static boolean hasAgreePrivacyPolicy = false;

    private static boolean init = false;

    private static Interceptor interceptor;

    private static OkHttpClient.Builder builder;

    public static void init() {
        if(isUserAgreed()) {
            startUserAgreeTask();
        } else {
            initOkHttp();
        }
    }

    /**
     * Copies the current client's settings into a new builder, appends the interceptor and
     * installs the built client; builder and interceptor are kept so removeOkHttpIntercept can
     * find the same instance later.
     */
    private static void initOkHttp() {
        builder = ThingSmartNetWork.getOkHttpClient().newBuilder();
        interceptor = UserAgreeScenarioType::interceptRequest;
        builder.addInterceptor(interceptor);
        ThingSmartNetWork.setOkHttpClient(builder.build());
    }

    /**
     * Agreement is inferred from login: false when the plugin service or its user manager is
     * absent, otherwise the manager's isLogin result.
     */
    public static boolean isUserAgreed(){
        boolean isLogin= false;
        IThingUserAggregationPlugin plugin= PluginManager.service(IThingUserAggregationPlugin.class);
        if (plugin!=null){
            IUser userCoreManager = plugin.getUserCoreManager();
            if (userCoreManager!=null){
                isLogin= userCoreManager.isLogin();
            }
        }
        return isLogin;
    }

    /**
     * 未同意隐私协议前, 直接返回伪造的 401 响应
     */
    private static Response interceptRequest(Interceptor.Chain chain) throws IOException {
        // The local response carries the original request and an empty JSON body, so callers get
        // an ordinary 401 without any network I/O.
        if(!hasAgreePrivacyPolicy) {
            return new Response.Builder()
                    .request(chain.request())// 走不到服务器
                    .code(401)
                    .protocol(Protocol.HTTP_2)
                    .message("NOT AGREE PRIVACY POLICY")
                    .body(ResponseBody.create(MediaType.get("application/json"), ""))
                    .build();
        } else {
            return chain.proceed(chain.request());// 继续调用下一个拦截器
        }
    }

    private static void removeOkHttpIntercept() {
        if(builder != null && interceptor != null) {
            List<Interceptor> interceptorList = builder.interceptors();
            if(!interceptorList.isEmpty()) {
                // Only the saved builder's list changes; the client built in initOkHttp still
                // holds the interceptor, which is why hasAgreePrivacyPolicy is set before this
                // call, so that interceptor forwards requests.
                interceptorList.remove(interceptor);
            }
        }
    }

    public static void startUserAgreeTask() {
        // Later calls return at once, so the pipeline starts at most once even if init and an
        // explicit agreement both reach here.
        if(init) return;
        init = true;// 保证只执行一次
        LogUtil.i(TAG, "startUserAgree Task");
        hasAgreePrivacyPolicy = true;
        removeOkHttpIntercept();
        PipeLineManager.startApplicationScenarioPipeLine(NAME);
    }
}
