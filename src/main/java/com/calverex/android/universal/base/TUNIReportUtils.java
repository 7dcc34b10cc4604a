/*
 * Fans out call, callback, lifecycle and event-push reports to a static list of registered
 * listeners. Each public report method wraps its arguments in a report bean, together with the id
 * from the context's extra environment. It hands the bean to event, which gives chain listeners
 * the bean itself and gives other listeners the bean's report type and converted parameter map.
 * Listeners are called synchronously, in registration order, on whichever thread makes the report.
 */
package com.calverex.android.universal.base;

import androidx.annotation.Nullable;

import com.calverex.android.universal.base.bean.TUNIEventReportBean;
import com.calverex.android.universal.base.bean.TUNILifecycleReportBean;
import com.calverex.android.universal.base.bean.TUNIMethodReportBean;
import com.calverex.android.universal.base.bean.TUNIReportBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TUNIReportUtils {

    public static final String TTT_PLUGIN_LIFECYCLE = "TTT_PLUGIN_LIFECYCLE";
    public static final String TTT_FUNCTION_CALL = "TTT_FUNCTION_CALL";
    public static final String TTT_FUNCTION_CALLBACK="TTT_FUNCTION_CALLBACK";
    public static final String TTT_EVENT_PUSH = "TTT_EVENT_PUSH";


    @Deprecated
    private static void event(String name, Map<String, Object> params) {
        // Gives every listener the raw name and map directly, without building a bean.
        for (ITUNIPluginCallListener listener : listeners) {
            listener.call(name, params);
        }
    }
    /**
     * An ITUNIChainListener receives the whole bean through its own call overload. Any other
     * listener gets the flattened form, so it only sees what convertParams exposes.
     */
    private static void event(TUNIReportBean tuniReportBean){
        for (ITUNIPluginCallListener listener : listeners) {
            if (listener instanceof ITUNIChainListener) {
                ((ITUNIChainListener) listener).call(tuniReportBean);
            }else{
                listener.call(tuniReportBean.getReportType(),tuniReportBean.convertParams());
            }
        }
    }

    /**
     * Shared by every report method; a listener stays registered until it is removed.
     */
    private static final List<ITUNIPluginCallListener> listeners = new ArrayList<>();

    @Nullable
    private static String getContextId(TUNIContext context) {
        // A null context yields a null id instead of an exception. A non-null context must return
        // a non-null extra env.
        return context == null ? null : context.getExtraEnv().getEnvId();
    }

    public static void addPluginCallListener(ITUNIPluginCallListener listener) {
        // There is no duplicate check, so adding the same listener twice makes it receive every
        // report twice.
        listeners.add(listener);
    }

    public static void removePluginCallListener(ITUNIPluginCallListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        listeners.remove(listener);
    }

    /**
     * report plugin method call failure
     */

    public static void reportTTTFunctionCallFail(TUNIContext tuniContext,String pluginName,String methodName,String args,Map<String,Object> extParams) {
        // extParams carries extra failure detail, such as the errorCode and errorMsg map built by
        // TUNIChannelErrorUtil.
        TUNIMethodReportBean params = TUNIMethodReportBean.toInvokeFail(getContextId(tuniContext), pluginName, methodName, args,extParams);
        event(params);
    }

    /**
     * report successful plugin method call
     */
    public static void reportTTTFunctionCallSuccess(TUNIContext tuniContext, String pluginName, String methodName, String args){
        TUNIMethodReportBean tuniMethodReportBean = TUNIMethodReportBean.toInvoke(getContextId(tuniContext), pluginName, methodName, args);
        event(tuniMethodReportBean);
    }


    /**
     * report plugin method callback
     */
    public static void reportTTTFunctionCallback(TUNIContext tuniContext,String pluginName,String methodName,String args,String callbackData){
        TUNIMethodReportBean tuniMethodReportBean = TUNIMethodReportBean.toInvokeCB(getContextId(tuniContext), pluginName, methodName, args,callbackData);
        event(tuniMethodReportBean);
    }

    /**
     * report plugin lifecycle
     */
    public static void reportTTTLifecycle(TUNIContext tuniContext,String lifeCycle){
        TUNILifecycleReportBean tuniLifecycleReportBean=new TUNILifecycleReportBean(getContextId(tuniContext), lifeCycle);
        event(tuniLifecycleReportBean);
    }

    /**
     * report TUNI event push
     */
    public static <T> void reportTTTEventPush(TUNIContext tuniContext,String eventKey, TUNIEvent<T> eventData){
        // eventKey is the bus channel the event is sent on, recorded together with the event
        // itself.
        TUNIEventReportBean eventReportBean=new TUNIEventReportBean(getContextId(tuniContext), eventKey,eventData);
        event(eventReportBean);
    }
}
