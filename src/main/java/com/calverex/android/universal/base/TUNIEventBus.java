/*
 * Publishes plugin events to ThingLiveBus on a channel named after the context's hash code, giving
 * each context its own channel. Each sendEvent overload drops the call when the context or payload
 * is null. It then reports the event through TUNIReportUtils on the calling thread, and delivers
 * it on the main thread. Delivery is direct when the caller is already on the main thread, and
 * otherwise goes through a shared main-looper Handler. channelName returns the same key the
 * senders use, so subscribers can listen on the matching channel.
 */
package com.calverex.android.universal.base;

import android.os.Handler;
import android.os.Looper;

import com.calverex.android.eventbus.ThingLiveBus;

/**
 * Tuni Event bus, sends events over ThingLiveBus on a channel keyed by the context
 */
public class TUNIEventBus {

    /**
     * Shared by all senders; bound to the main Looper so posted deliveries run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void sendEvent(TUNIContext tuniContext, String eventName,T data) {
        if (tuniContext == null || data == null) {
            return;
        }
        // Must stay equal to what channelName returns, or senders and subscribers would use
        // different channels.
        String eventKey = String.valueOf(tuniContext.hashCode());
        TUNIEvent<T> event = new TUNIEvent<>();
        event.data = data;
        event.eventName = eventName;

        // Reporting happens before delivery in both branches, so listeners see the push even when
        // delivery is deferred to the main thread.
        TUNIReportUtils.reportTTTEventPush(tuniContext, eventKey,event);
        if (isMainThread()) {
            postEvent(eventKey,event);
        } else {
            mainHandler.post(() -> postEvent(eventKey, event));
        }
    }

    /**
     * Takes a prebuilt event, so eventName and taskId are used as given; only a null event or
     * context is rejected.
     */
    public static <T> void sendEvent(TUNIContext tuniContext,TUNIEvent<T> event){
        if (tuniContext == null || event == null) {
            return;
        }
        String eventKey = String.valueOf(tuniContext.hashCode());
        TUNIReportUtils.reportTTTEventPush(tuniContext, eventKey,event);
        if (isMainThread()) {
            postEvent(eventKey,event);
        } else {
            mainHandler.post(() -> postEvent(eventKey, event));
        }
    }

    public static String channelName(TUNIContext tuniContext){
        return String.valueOf(tuniContext.hashCode());

    }

    /**
     * A null eventName or taskId is not checked and is sent as is; only a null context or data
     * stops the send.
     */
    public static <T> void sendEvent(TUNIContext tuniContext, String eventName,String taskId,T data) {
        if (tuniContext == null || data == null) {
            return;
        }
        String eventKey = String.valueOf(tuniContext.hashCode());
        TUNIEvent event = new TUNIEvent();
        event.data = data;
        event.eventName = eventName;
        event.taskId = taskId;
        TUNIReportUtils.reportTTTEventPush(tuniContext,eventKey,event);
        if (isMainThread()) {
            postEvent(eventKey,event);
        } else {
            mainHandler.post(() -> postEvent(eventKey, event));
        }
    }

    /**
     * True only when the calling thread is the thread that owns the main Looper.
     */
    private static boolean isMainThread(){
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return true;
        }
        return false;
    }

    private static void postEvent(String eventKey, TUNIEvent event){
        ThingLiveBus.with(eventKey).send(event);
    }



}
