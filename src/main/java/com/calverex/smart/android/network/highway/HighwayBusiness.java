/*
 * Each request is built from ThingApiParams, sent on this class's own OkHttp client rather than
 * ThingSmartNetWork's, and answered through one deliver path that posts to the main looper. No
 * session, home id or clientId header is added, and no call is tracked, so none can be cancelled.
 * Every outcome, including a bad URL found before sending, reaches the listener the same way.
 */
package com.calverex.smart.android.network.highway;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls the highway (developer API) server: the API name is the path under the params' server
 * host; a GET sends the business params as the query, a POST as a JSON body. The answer is the
 * cloud's envelope ({success, result, errorCode, errorMsg}); the listener hears on the main thread.
 */
public class HighwayBusiness {
    private static final String TAG = "HighwayBusiness";
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * A plain client with OkHttp's defaults, apart from the shared client's timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ResultListener<T> {
        void onSuccess(BusinessResponse bizResponse, T bizData, String api);

        void onFailure(BusinessResponse bizResponse, T bizData, String api);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void asyncRequest(ThingApiParams params, Class<T> clazz, ResultListener<T> listener) {
        String api = params.getApiName();
        // Plain concatenation: a host ending in "/v1" and an API name "/devices" give
        // "/v1/devices". Text that is not an http or https URL parses to null.
        HttpUrl base = HttpUrl.parse(params.getServerHostUrl() + api);
        if (base == null) {
            // Even this early failure is posted to the main thread rather than called inline.
            deliver(listener, failure("URL_ILLEGAL", "bad highway url " + params.getServerHostUrl() + api), null, api);
            return;
        }
        Request.Builder request = new Request.Builder();
        // Any method other than GET, null included, is sent as a POST.
        if ("GET".equalsIgnoreCase(params.getHttpMethod())) {
            HttpUrl.Builder url = base.newBuilder();
            for (Map.Entry<String, Object> entry : params.getBusinessParams().entrySet()) {
                // Values are sent as String.valueOf text, so a nested object goes as its JSON
                // text.
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            request.url(url.build()).get();
        } else {
            JSONObject body = new JSONObject();
            body.putAll(params.getPostData());
            // Business params override post data entries of the same name, as in
            // Business.buildRequest.
            body.putAll(params.getBusinessParams());
            request.url(base).post(RequestBody.create(body.toJSONString(), JSON_TYPE));
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, failure("NETWORK_ERROR", String.valueOf(e)), null, api);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked: a body that holds an envelope is read the same
                // way whatever the status.
                String text = response.body() == null ? "" : response.body().string();
                BusinessResponse biz = new BusinessResponse();
                T data = null;
                try {
                    // Text with no JSON object gives null here, and the next line then throws,
                    // which the catch turns into PARSE_ERROR.
                    JSONObject envelope = JSON.parseObject(text);
                    biz.setSuccess(envelope.getBooleanValue("success"));
                    biz.setErrorCode(envelope.getString("errorCode"));
                    biz.setErrorMsg(envelope.getString("errorMsg"));
                    Object result = envelope.get("result");
                    // Unlike Business.readResponse, a string result is also re-serialized, so it
                    // is stored quoted.
                    biz.setResult(result == null ? null : JSON.toJSONString(result));
                    // A result that cannot map to clazz throws and, like a broken envelope,
                    // becomes PARSE_ERROR.
                    data = result == null ? null : JSON.parseObject(JSON.toJSONString(result), clazz);
                } catch (RuntimeException e) {
                    L.e(TAG, api + " answered no envelope: " + text);
                    biz = failure("PARSE_ERROR", "not JSON: " + text);
                }
                deliver(listener, biz, data, api);
            }
        });
    }

    /**
     * Has no destroy check: the listener is called even after the page that asked has closed.
     */
    private <T> void deliver(ResultListener<T> listener, BusinessResponse biz, T data, String api) {
        handler.post(() -> {
            if (biz.isSuccess()) {
                listener.onSuccess(biz, data, api);
            } else {
                listener.onFailure(biz, data, api);
            }
        });
    }

    private static BusinessResponse failure(String code, String msg) {
        BusinessResponse response = new BusinessResponse();
        response.setSuccess(false);
        response.setErrorCode(code);
        response.setErrorMsg(msg);
        return response;
    }
}
