/*
 * Reports a native event pushed to a container under the type TTT_EVENT_PUSH, adding eventKey, the
 * event's name and its data to the base map that holds envId.
 */
package com.calverex.android.universal.base.bean;

import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIReportUtils;

import java.util.Map;

/**
 * A native event pushed to a container on the channel eventKey.
 */
public class TUNIEventReportBean extends TUNIReportBean {
    public final String eventKey;
    public final TUNIEvent<?> event;

    public TUNIEventReportBean(String envId, String eventKey, TUNIEvent<?> event) {
        super(envId);
        this.eventKey = eventKey;
        this.event = event;
    }

    @Override
    public String getReportType() {
        return TUNIReportUtils.TTT_EVENT_PUSH;
    }

    @Override
    public Map<String, Object> convertParams() {
        Map<String, Object> params = super.convertParams();
        params.put("eventKey", eventKey);
        // A null event still puts the keys eventName and data, each with a null value; the event's
        // taskId never goes into the map.
        params.put("eventName", event == null ? null : event.eventName);
        params.put("data", event == null ? null : event.data);
        return params;
    }
}
