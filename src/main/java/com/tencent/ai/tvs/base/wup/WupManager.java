/*
 * Sends one JCE request struct to a WUP servant function asynchronously and hands the decoded
 * response struct to a WupOneOneCallback. sendRequest fills WupRequest maps that WupAsyncMethod
 * shares by reference. The method copies the request into the packet, reads the return code, and
 * replaces the response template with its decoded value. Completion and errors are then routed
 * through WupRequestCallback, and a failure while starting takes the same error path as a later
 * one.
 */
package com.tencent.ai.tvs.base.wup;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.ai.tvs.base.log.DMLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupMethod;
import qrom.component.wup.apiv2.WupOption;
import qrom.component.wup.base.IWorkRunner;

public class WupManager {

    public WupManager(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public final boolean reportEnabled;

    /**
     * The response argument is a template: in UniPacket V3 mode its class guides decoding, and the
     * decoded value replaces it in the map before the callback receives it.
     */
    public final void sendRequest(String servant, String func, String requestKey, JceStruct request, String responseKey, JceStruct response, WupOneOneCallback callback) {
        WupRequest wupRequest = new WupRequest(reportEnabled, servant, func);
        wupRequest.requestStructs.put(requestKey, request);
        wupRequest.responseStructs.put(responseKey, response);

        OneOneCallbackWrapper wrapper = new OneOneCallbackWrapper(callback, responseKey);

        DMLog.info("WupManager", "send: mServant = [" + servant + "], mFunc = [" + func + "]");

        WupRequestCallback requestCallback = new WupRequestCallback(wupRequest, wrapper);
        // Both maps are passed by reference, so the values decoded by the method are what the
        // wrapper later looks up by responseKey.
        WupMethod method = new WupAsyncMethod(servant, func, wupRequest.requestStructs, wupRequest.responseStructs, requestCallback);

        // A WupException keeps its own code and message; any other exception is reported with the
        // fixed code -233009 and its message. Both reach the caller's onError through handleError.
        try {
            method.start();
        } catch (WupException e) {
            e.printStackTrace();
            requestCallback.handleError(e.getErrorCode(), e.getErrorMsg());
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.handleError(-233009, e.getMessage());
        }
    }

    /**
     * 对应 WUP Response
     */
    public interface WupOneOneCallback<T> {

        /**
         * 回复包
         */
        void onSuccess(Object object);

        void onError(int code, String message);

    }

    public interface WupCallback {
    }

    public static class WupAsyncMethod extends AsyncWupMethod {

        public static class DefaultWupOption extends AsyncWupOption {

            public DefaultWupOption(WupOption.WupType type, IWorkRunner runner) {
                super(type, runner);
            }
        }

        /**
         * Each method gets a new option with a fresh WupWorkRunner and a 10000 ms (10 s) timeout.
         */
        private static DefaultWupOption createDefaultOption() {
            DefaultWupOption option = new DefaultWupOption(WupOption.WupType.WUP_NORMAL_REQUEST, new WupWorkRunner());
            option.setTimeoutMs(10000);
            return option;
        }

        public final String servant;
        public final String funcName;
        /**
         * Return code read from the empty key of the reply; it stays 0 when absent and is passed
         * to handleError if a struct is missing.
         */
        public int responseCode = 0; // 保存response code
        public boolean hasNullStruct = false;

        public WupAsyncMethod(String servant, String funcName, Map requestStructs, Map responseStructs, WupCallback callback) {
            super(servant, funcName, createDefaultOption());
            this.servant = servant;
            this.funcName = funcName;
            this.requestStructs = requestStructs;
            this.responseStructs = responseStructs;
            this.callback = callback;
        }

        public final Map requestStructs;
        public final Map responseStructs;
        public final WupCallback callback;

        @Override
        public final void fillReqUniPacket(UniPacket packet) {
            Iterator iterator = this.requestStructs.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                packet.put(key, this.requestStructs.get(key));
            }
        }

        @Override
        public final void fillFieldsByUniPacket(UniPacket packet) {
            boolean isV3 = mWupOption.isUseUniPacketV3();
            // The return code sits under the empty key, and V3 packets need an Integer prototype
            // to decode it.
            Integer responseCodeInteger = (Integer) (isV3 ? packet.getByClass("", Integer.valueOf(0)) : packet.get(""));
            this.responseCode = responseCodeInteger != null ? responseCodeInteger : 0;
            if (responseCodeInteger == null) {
                DMLog.warn("WupManager", "fillFieldsByUniPacket: Function " + servant + "." + funcName + " return null code");
            }

            Iterator iterator = this.responseStructs.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Stops at the first key with no value; entries already replaced keep their
                // decoded values and the rest keep their templates.
                Object value = isV3 ? packet.getByClass(key, this.responseStructs.get(key)) : packet.get(key);
                if (value != null) {
                    this.responseStructs.put(key, value);
                } else {
                    hasNullStruct = true;
                    break;
                }
            }
        }

        @Override
        public final void onFinished() {
            // A missing struct becomes an error carrying the packet's return code. For example,
            // code -5 with no reply struct reaches onError(-5, ...) rather than onSuccess.
            if (hasNullStruct) {
                ((WupRequestCallback) callback).handleError(responseCode, "Some response struct is null due to WUP function error");
                return;
            }

            // Relies on callback being a WupRequestCallback that wraps a OneOneCallbackWrapper, as
            // sendRequest builds it. The value handed over is the decoded struct stored under
            // responseKey.
            OneOneCallbackWrapper wrapper = (OneOneCallbackWrapper) ((WupRequestCallback) this.callback).callback;
            wrapper.callback.onSuccess(responseStructs.get(wrapper.responseKey));
        }

        @Override
        public final void onError(int errCode, String errMsg) {
            ((WupRequestCallback) callback).handleError(errCode, errMsg);
        }

    }

    /**
     * Holds the servant, the function and both maps for one call, plus whether its failures are
     * reported.
     */
    public static class WupRequest {

        public final boolean reportEnabled;
        public final String servant;
        public final String funcName;
        public final HashMap requestStructs;
        public final HashMap responseStructs;

        public WupRequest(boolean reportEnabled, String servant, String funcName) {
            this.reportEnabled = reportEnabled;
            this.servant = servant;
            this.funcName = funcName;
            requestStructs = new HashMap();
            responseStructs = new HashMap();
        }

    }

}
