/*
 * Sends panel download outcomes as statistics events. Each entry point builds a map of string
 * values and passes it to report. report looks up the StatService on every call and drops the
 * event silently when no service is registered.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/** Reports panel package downloads to the statistics service, when one is registered. */
final class UIDownloadLogToServer {

    private UIDownloadLogToServer() {
    }

    static void downloadSuccess(int durationMs, long fileSize) {
        Map<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(durationMs));
        params.put("size", String.valueOf(fileSize));
        report("ui_download_success", params);
    }

    static void downloadFail(String errorMsg) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null message into the text "null", so the map never holds a null
        // value.
        params.put("error", String.valueOf(errorMsg));
        report("ui_download_fail", params);
    }

    private static void report(String eventId, Map<String, String> params) {
        // Looked up on every report rather than cached, so a service registered later is still
        // found.
        StatService stat = MicroContext.findServiceByInterface(StatService.class.getName());
        if (stat != null) {
            stat.event(eventId, params);
        }
    }
}
