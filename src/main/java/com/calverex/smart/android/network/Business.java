/*
 * Each async call makes a RequestTask, or a CacheableRequestTask when the params ask for
 * cache-else-network and an app context is set. The task builds the request with buildRequest,
 * enqueues it on the shared OkHttp client and keeps the Call in calls until it ends. readResponse
 * turns the answer into a BusinessResponse, rawResult turns its result text back into JSON values,
 * and the task's parser (cast, toList or a map builder) shapes them before post hands both to the
 * handler. syncRequest runs the same reading steps inline. onDestroy and cancelAll cancel what is
 * in calls, and onDestroy also raises destroyCount so answers already read are dropped.
 */
package com.calverex.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.cache.CachePolicy;
import com.calverex.smart.android.network.cache.RequestCacheManager;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls the cloud API over OkHttp: POST {base}/api.json?a=api&v=version&sid=..&gid=.. with the
 * post data as a JSON body; the answer is {success, errorCode, errorMsg, result, t}. Listeners
 * hear back on the handler's thread (the main thread unless one is given), unless onDestroy ran.
 */
public class Business {
    private static final String TAG = "Business";
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    /**
     * Exactly one of the two methods runs for each delivered call, on the handler's thread; in
     * onFailure bizResult is always null.
     */
    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /** Turns the answer's result into what the listener takes. */
    interface ResultParser<T> {
        /**
         * A RuntimeException thrown here becomes PARSE_ERROR, or a fresh network call when the
         * answer came from the cache.
         */
        T parse(Object result);
    }

    /**
     * Every listener callback is posted here.
     */
    private final Handler handler;
    /**
     * Calls are added on the sending thread and removed on OkHttp's callback threads, hence a
     * concurrent set; answers served from the cache never enter it.
     */
    private final Set<Call> calls = ConcurrentHashMap.newKeySet();
    /**
     * Raised by onDestroy. A call hears nothing once the count has moved past the one it began
     * under; later calls run as usual, as holders such as DeviceBusinessDataManager share one
     * Business among the pages that close it.
     */
    private volatile int destroyCount;

    public Business() {
        this(null);
    }

    public Business(Handler handler) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public void asyncRequest(ThingApiParams params) {
        asyncRequest(params, (ResultListener<JSONObject>) null);
    }

    public void asyncRequest(ThingApiParams params, ResultListener<JSONObject> listener) {
        asyncRequest(params, JSONObject.class, listener);
    }

    public <T> void asyncRequest(ThingApiParams params, Class<T> clazz, ResultListener<T> listener) {
        asyncRequest(params, clazz, null, listener);
    }

    /** cacheKey names the cached answer; null builds it from the parameters. */
    public <T> void asyncRequest(ThingApiParams params, final Class<T> clazz, String cacheKey, ResultListener<T> listener) {
        // The parser runs cast, so a JSONObject result becomes a clazz bean and String.class gets
        // the result as JSON text.
        start(params, cacheKey, result -> cast(result, clazz), listener);
    }

    public void asyncRequestBoolean(ThingApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, listener);
    }

    public <T> void asyncArrayList(ThingApiParams params, final Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        // A null result gives an empty list, not null; a result that is not an array makes
        // parseArray throw, which deliver reports as PARSE_ERROR.
        start(params, null, result -> toList(result, clazz), listener);
    }

    public <T> void asyncHashMap(ThingApiParams params, final Class<T> clazz, ResultListener<HashMap<String, T>> listener) {
        start(params, null, result -> {
            HashMap<String, T> map = new HashMap<>();
            // Each value is cast on its own, so {"a":{..},"b":{..}} yields two clazz beans under
            // the keys a and b.
            JSONObject object = result instanceof JSONObject ? (JSONObject) result : JSON.parseObject(String.valueOf(result));
            // Text that holds no object parses to null, and the listener then gets a null map.
            if (object == null) {
                return null;
            }
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                map.put(entry.getKey(), cast(entry.getValue(), clazz));
            }
            return map;
        }, listener);
    }

    /** Blocks the calling thread; never call it on the main thread. */
    public <T> BusinessResult<T> syncRequest(ThingApiParams params, Class<T> clazz) {
        // The call is not put in calls, so onDestroy and cancelAll cannot cancel it.
        Call call = ThingSmartNetWork.getOkHttpClient().newCall(buildRequest(params));
        BusinessResponse response;
        try (Response httpResponse = call.execute()) {
            // The sid is read from the URL actually sent, so readResponse compares the session
            // this call used, not one set while it ran.
            response = readResponse(params, call.request().url().queryParameter("sid"), httpResponse.body() == null ? "" : httpResponse.body().string());
        } catch (IOException e) {
            response = failure("NETWORK_ERROR", String.valueOf(e.getMessage()));
        }
        T result = null;
        if (response.isSuccess()) {
            try {
                result = cast(rawResult(response), clazz);
            } catch (RuntimeException e) {
                response = failure("PARSE_ERROR", String.valueOf(e.getMessage()));
            }
        }
        return new BusinessResult<>(response, result);
    }

    /** Cancels the calls under way; their listeners hear nothing more. */
    public void onDestroy() {
        // Raised before cancelling so that answers already read, or already posted to the handler,
        // meet a changed count in post and are dropped.
        destroyCount++;
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    /**
     * Leaves destroyCount alone: cancelled calls stay silent through the isCanceled check in
     * onFailure, but answers already posted still reach their listeners, and later calls run as
     * usual.
     */
    public void cancelAll() {
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    private <T> void start(ThingApiParams params, String cacheKey, ResultParser<T> parser, ResultListener<T> listener) {
        // RequestCacheManager needs the app context; without it, or under any other policy, the
        // call goes to the network.
        RequestTask<T> task = params.getCachePolicy() == CachePolicy.CACHE_ELSE_NETWORK && ThingSmartNetWork.getAppContext() != null
                ? new CacheableRequestTask<>(this, params, cacheKey, parser, listener)
                : new RequestTask<>(this, params, parser, listener);
        task.run();
    }

    static Request buildRequest(ThingApiParams params) {
        HttpUrl.Builder url = HttpUrl.get(ThingSmartNetWork.getBaseUrl() + "/api.json").newBuilder();
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        JSONObject body = new JSONObject();
        // Business params are added after the post data, so a key present in both takes the
        // business value.
        body.putAll(params.getPostData());
        body.putAll(params.getBusinessParams());
        Request.Builder builder = new Request.Builder().url(url.build())
                .post(RequestBody.create(JSON.toJSONString(body), JSON_TYPE));
        // The header is left out until ThingSmartNetWork.initialize has set an app id.
        if (ThingSmartNetWork.mAppId != null) {
            builder.header("clientId", ThingSmartNetWork.mAppId);
        }
        return builder.build();
    }

    /** sid: the session the call was sent with; only its own loss drops the session in use. */
    static BusinessResponse readResponse(ThingApiParams params, String sid, String body) {
        BusinessResponse response = new BusinessResponse();
        JSONObject envelope;
        try {
            // Text that is not JSON makes fastjson throw; the failure carries the body in its
            // message.
            envelope = JSON.parseObject(body);
        } catch (RuntimeException e) {
            return failure("PARSE_ERROR", "not JSON: " + body);
        }
        if (envelope == null) {
            return failure("PARSE_ERROR", "empty answer");
        }
        // Missing fields read as false or 0, so an envelope without success counts as a failure.
        response.setSuccess(envelope.getBooleanValue("success"));
        response.setErrorCode(envelope.getString("errorCode"));
        response.setErrorMsg(envelope.getString("errorMsg"));
        response.setT(envelope.getLongValue("t"));
        Object result = envelope.get("result");
        // A string result is kept as is and any other JSON value is stored as its JSON text;
        // rawResult reverses this.
        response.setResult(result == null ? null : result instanceof String ? (String) result : JSON.toJSONString(result));
        // Only a session-loss code for the session this call was sent with forces a new login: if
        // the app logged in again meanwhile, the sids differ and the new session survives. Two
        // nulls count as equal.
        if (("USER_SESSION_INVALID".equals(response.getErrorCode()) || "USER_SESSION_LOSS".equals(response.getErrorCode()))
                && java.util.Objects.equals(sid, ThingSmartNetWork.getSession())) {
            ThingSmartNetWork.needLogin(params.getApiName());
        }
        return response;
    }

    /**
     * Such responses carry no result and no server time.
     */
    static BusinessResponse failure(String code, String msg) {
        BusinessResponse response = new BusinessResponse();
        response.setSuccess(false);
        response.setErrorCode(code);
        response.setErrorMsg(msg);
        return response;
    }

    static Object rawResult(BusinessResponse response) {
        String text = response.getResult();
        if (text == null) {
            return null;
        }
        // A string answer is kept unquoted: one that reads as an exponent number ("96051106e122", a
        // pairing token) or with a leading zero stays text.
        char first = text.isEmpty() ? ' ' : text.charAt(0);
        // Objects, arrays, quoted strings and plain JSON numbers, booleans and null are parsed;
        // other text is returned as is, so "12.5" becomes a number while "abc" stays a String.
        if (first != '{' && first != '[' && first != '"' && !text.matches("-?(0|[1-9]\\d*)(\\.\\d+)?|true|false|null")) {
            return text;
        }
        try {
            // Text that starts like JSON but does not parse falls back to the raw string.
            return JSON.parse(text);
        } catch (RuntimeException e) {
            return text;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object result, Class<T> clazz) {
        if (result == null) {
            return null;
        }
        if (clazz == String.class) {
            return (T) (result instanceof String ? result : JSON.toJSONString(result));
        }
        // A JSONObject asked for as JSONObject, or a Boolean as Boolean, is returned without
        // conversion.
        if (clazz.isInstance(result)) {
            return (T) result;
        }
        if (result instanceof JSONObject) {
            // read from text, so that a bean's generic lists (List<ImageResp>) get their element type
            return JSON.parseObject(((JSONObject) result).toJSONString(), clazz);
        }
        // Numbers, booleans, arrays and strings go through fastjson's type conversion by wrapping
        // them in a one-entry object: an Integer 5 asked for as Long comes back as 5L.
        JSONObject holder = new JSONObject();
        holder.put("r", result);
        return holder.getObject("r", clazz);
    }

    static <T> ArrayList<T> toList(Object result, Class<T> clazz) {
        if (result == null) {
            return new ArrayList<>();
        }
        JSONArray array = result instanceof JSONArray ? (JSONArray) result : JSON.parseArray(String.valueOf(result));
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(cast(array.get(i), clazz));
        }
        return list;
    }

    /** One call: sends it, reads the answer and hands it to the listener on the handler. */
    public static class RequestTask<T> implements Runnable, Callback {
        final Business business;
        final ThingApiParams params;
        final ResultParser<T> parser;
        final ResultListener<T> listener;
        /**
         * The destroyCount value when the task was made: a task made at 0 delivers nothing once
         * onDestroy raises the count to 1, while one made afterwards, at 1, delivers as usual.
         */
        final int generation;
        /**
         * Set in send, so a resend after an unreadable cached answer restarts the timing.
         */
        long requestTime;

        RequestTask(Business business, ThingApiParams params, ResultParser<T> parser, ResultListener<T> listener) {
            this.business = business;
            this.generation = business.destroyCount;
            this.params = params;
            this.parser = parser;
            this.listener = listener;
        }

        @Override
        public void run() {
            send(this);
        }

        public static void send(RequestTask<?> task) {
            task.requestTime = System.currentTimeMillis();
            Call call = ThingSmartNetWork.getOkHttpClient().newCall(buildRequest(task.params));
            // Added before enqueue so that an onDestroy right after sending finds the call and
            // cancels it.
            task.business.calls.add(call);
            call.enqueue(task);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            business.calls.remove(call);
            // A cancelled call also ends here; only calls that failed on their own reach the
            // listener.
            if (!call.isCanceled()) {
                deliverFailure(this, "NETWORK_ERROR", String.valueOf(e.getMessage()));
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            readAnswer(this, response, call);
        }

        /** The call failed before an answer came. */
        public static void deliverFailure(RequestTask<?> task, String code, String msg) {
            BusinessResponse response = failure(code, msg);
            response.setApiRequestTime(task.requestTime);
            response.setApiResopnseTime(System.currentTimeMillis());
            task.deliver(response);
        }

        /** The answer came: it is read and handed on. */
        public static void readAnswer(RequestTask<?> task, Response httpResponse, Call call) {
            task.business.calls.remove(call);
            BusinessResponse response;
            // Try-with-resources closes the response whatever happens while reading it.
            try (Response closing = httpResponse) {
                String body = closing.body() == null ? "" : closing.body().string();
                // A non-2xx status skips the envelope: a 502 becomes failure HTTP_502 with the
                // body as its message.
                response = closing.isSuccessful() ? readResponse(task.params, closing.request().url().queryParameter("sid"), body)
                        : failure("HTTP_" + closing.code(), body);
            } catch (IOException e) {
                response = failure("NETWORK_ERROR", String.valueOf(e.getMessage()));
            }
            // Times are stamped on every outcome, including HTTP and read failures.
            response.setApiRequestTime(task.requestTime);
            response.setApiResopnseTime(System.currentTimeMillis());
            task.deliver(response);
        }

        void deliver(BusinessResponse response) {
            T result = null;
            if (response.isSuccess()) {
                try {
                    // Parsing comes before stored, so only a result the parser accepted is cached.
                    result = parser.parse(rawResult(response));
                    stored(response);
                } catch (RuntimeException e) {
                    L.e(TAG, params.getApiName() + " result not parsed", e);
                    // The response is turned into a failure in place, so the listener gets
                    // onFailure with a null result.
                    response.setSuccess(false);
                    response.setErrorCode("PARSE_ERROR");
                    response.setErrorMsg(String.valueOf(e.getMessage()));
                }
            }
            post(response, result);
        }

        void stored(BusinessResponse response) {
        }

        void post(final BusinessResponse response, final T result) {
            // Dropped here, before posting, when destroyed or when nobody listens.
            if (business.destroyCount != generation || listener == null) {
                return;
            }
            final String apiName = params.getApiName();
            business.handler.post(() -> {
                // Checked again on the handler's thread, since onDestroy may run between posting
                // and running.
                if (business.destroyCount != generation) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onSuccess(response, result, apiName);
                } else {
                    listener.onFailure(response, result, apiName);
                }
            });
        }
    }

    /**
     * A call whose answer may come from the request cache: a fresh cached answer is handed on
     * without a call; otherwise the call runs and its answer is stored for cacheTime seconds.
     */
    public static class CacheableRequestTask<T> extends RequestTask<T> {
        private final RequestCacheManager cache;
        private final String cacheKey;

        CacheableRequestTask(Business business, ThingApiParams params, String cacheKey, ResultParser<T> parser, ResultListener<T> listener) {
            super(business, params, parser, listener);
            this.cache = RequestCacheManager.getInstance(ThingSmartNetWork.getAppContext());
            // A null key from the caller falls back to one built from the parameters.
            this.cacheKey = cacheKey != null ? cacheKey : cache.generateKey(params);
        }

        @Override
        public void run() {
            // Without a fresh cached answer the call goes to the network just as a plain
            // RequestTask would.
            cache.get(cacheKey, jsonData -> {
                if (jsonData == null) {
                    send(this);
                } else {
                    // The cached answer carries only success and result: no error fields and no
                    // request or response times.
                    BusinessResponse response = new BusinessResponse();
                    response.setSuccess(true);
                    response.setResult(jsonData);
                    deliverCached(this, response, jsonData);
                }
            });
        }

        /** Hands on a cached answer. */
        @SuppressWarnings("unchecked")
        public static void deliverCached(CacheableRequestTask<?> task, BusinessResponse response, Object cached) {
            // The parser and the listener were built for the same T, so this cast lets post take
            // the parsed value.
            CacheableRequestTask<Object> self = (CacheableRequestTask<Object>) task;
            try {
                // Goes through post, not deliver, so a cached answer is not stored again.
                self.post(response, self.parser.parse(rawResult(response)));
            } catch (RuntimeException e) {
                L.e(TAG, "cached answer not parsed: " + cached, e);
                // An unreadable cached answer falls back to a network call, whose answer stored
                // then writes under the same key.
                send(task);
            }
        }

        @Override
        void stored(BusinessResponse response) {
            // A successful answer without a result is not cached.
            if (response.getResult() != null) {
                // Stored under the full key along with a second key built from the API name and
                // version, for getCacheTime seconds.
                cache.put(cacheKey, cache.generatePrefixKey(params.getApiName(), params.getApiVersion()),
                        response.getResult(), params.getCacheTime());
            }
        }
    }
}
