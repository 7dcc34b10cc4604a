/*
 * Adapts a single object to both ThingStreamManager.Completion and
 * JsLoaderManager.ReactContextCallBack. It stores target, payload, callback and tag, and forwards
 * each callback to a static method together with them. onResult uses kind to choose between an
 * audio-send result and an event-start result, both handled on ThingAiStream. onInitialized
 * ignores kind and hands the fields to JsLoaderManager.loadWithContext. Each method needs the
 * fields to hold the types it casts to, or it throws ClassCastException when called.
 */
package com.calverex.sdk.aistream;

import android.app.Application;

import com.calverex.smart.android.aistream.ThingStreamManager;
import com.calverex.smart.android.aistream.data.StreamAudio;
import com.calverex.smart.reactnative.preload.JsLoaderManager;

public final class StreamCallbackWrapper implements ThingStreamManager.Completion, JsLoaderManager.ReactContextCallBack {

    public final Object callback;

    public final Object target;

    public final Object payload;

    public final String tag;

    public final int kind;

    public StreamCallbackWrapper(int kind,
                                 Object target,
                                 Object payload,
                                 Object callback,
                                 String tag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Fixes kind at 0 for audio sends. Note that tag comes second here but last in the general
     * constructor.
     */
    public StreamCallbackWrapper(ThingAiStream target,
                                 String tag,
                                 StreamAudio payload,
                                 StreamResultCallback callback) {
        this(0, target, payload, callback, tag);
    }

    @Override
    public void onResult(int code) {
        switch (kind) {
            case 0: {
                ThingAiStream target = (ThingAiStream) this.target;
                StreamAudio payload = (StreamAudio) this.payload;
                StreamResultCallback callback = (StreamResultCallback) this.callback;
                ThingAiStream.handleAudioSend(target, tag, payload, callback, code);
                break;
            }
            // Every non-zero kind lands here, where the roles swap: payload holds an
            // EventStartCallback and callback holds a String.
            default: {
                ThingAiStream target = (ThingAiStream) this.target;
                EventStartCallback payload = (EventStartCallback) this.payload;
                String callback = (String) this.callback;
                ThingAiStream.postEventStartResult(target, payload, tag, callback, code);
                break;
            }
        }
    }

    @Override
    public void onInitialized() {
        JsLoaderManager target = (JsLoaderManager) this.target;
        Application payload = (Application) this.payload;
        JsLoaderManager.ReactContextCallBack callback = (JsLoaderManager.ReactContextCallBack) this.callback;
        JsLoaderManager.loadWithContext(target, payload, tag, callback);
    }
}
