/*
 * Adapts host-app services to the three dependency interfaces the Tangram core reads through the
 * TangramCoreDependence singleton: context and threading come from MicroContext and its launcher
 * agent, debug logging comes from LogUtil, and statistics come from StatService. The adapters are
 * stateless static instances. init installs all three, and it must run before core code asks the
 * singleton for them, as ThingConfig does when it resolves a context or reports a parse failure.
 * TangramServiceImpl.onCreate calls init before it schedules anything else.
 */
package com.calverex.smart.android.tangram;

import android.content.Context;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

import java.util.Map;

public class TangramDepedeceStartUp {

    static TangramCoreDependenceInterface.MicroContextInterface tangramCoreDependenceInterface = new TangramCoreDependenceInterface.MicroContextInterface() {
        @Override
        public Context getContext() {
            return MicroContext.getApplication();
        }

        @Override
        public String getProcessName() {
            return MicroContext.getLauncherApplicationAgent().getProcessName();
        }

        @Override
        public String getAppVersion() {
            return MicroContext.getLauncherApplicationAgent().getAppVersion();
        }

        @Override
        public void runOnUiThread(Runnable runnable) {
            MicroContext.getLauncherApplicationAgent().runOnUiThread(runnable);
        }
    };

    static TangramCoreDependenceInterface.LogUtilInterface logUtilInterface = new TangramCoreDependenceInterface.LogUtilInterface() {
        @Override
        public void d(String tag, String msg) {
            LogUtil.d(tag, msg);
        }
    };

    static TangramCoreDependenceInterface.StatServiceInterface statServiceInterface = new TangramCoreDependenceInterface.StatServiceInterface() {
        @Override
        public void event(String s) {
            // StatService is looked up on every event rather than cached, so an event sent before
            // the service is registered is dropped by the null check instead of failing.
            StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
            if (statService != null) {
                statService.event(s);
            }
        }

        @Override
        public void event(String eventId, Map<String, String> param) {
            // Same lookup and null check as the single-argument overload, forwarding the parameter
            // map unchanged.
            StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
            if (statService != null) {
                statService.event(eventId, param);
            }
        }

        @Override
        public boolean debug() {
            // Always reports non-debug to the core, whatever the build type.
            return false;
        }
    };

    /**
     * Each call replaces the three interfaces on the singleton with these same static instances.
     */
    public static void init() {
        TangramCoreDependence.getInstance().setLogUtilInterface(logUtilInterface);
        TangramCoreDependence.getInstance().setMicroContextInterface(tangramCoreDependenceInterface);
        TangramCoreDependence.getInstance().setStatServiceInterface(statServiceInterface);
    }
}
