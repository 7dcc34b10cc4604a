/*
 * Registers each handler under its API name in the given map; each takes the request's parameters
 * and the user's JSON record and reads or changes that record, with config codes kept in a
 * diyHomeConfig object made on first use.
 */
package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the cloud stand-in (not the real service): the personal center's APIs — the user's DIY
 * home config (config codes and values, kept with the user), the DIY home experience order,
 * the user's app language and login verification (MFA) switch.
 */
final class PersonalApis {
    private PersonalApis() {
    }

    private static JSONObject config(JSONObject user) {
        JSONObject config = user.getJSONObject("diyHomeConfig");
        if (config == null) {
            config = new JSONObject();
            user.put("diyHomeConfig", config);
        }
        return config;
    }

    static void register(Map<String, CloudStandIn.Api> apis) {
        apis.put("m.life.app.user.config.query", (post, user) -> {
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Object> entry : config(user).entrySet()) {
                JSONObject item = new JSONObject();
                item.put("configCode", entry.getKey());
                item.put("configValue", entry.getValue());
                data.add(item);
            }
            JSONObject result = new JSONObject();
            result.put("configData", data);
            result.put("proRightList", new JSONArray());
            return result;
        });
        apis.put("m.life.app.user.config.save", (post, user) -> {
            JSONArray data = post.getJSONArray("configData");
            for (int i = 0; data != null && i < data.size(); i++) {
                JSONObject item = data.getJSONObject(i);
                config(user).put(item.getString("configCode"), item.getString("configValue"));
            }
            return true;
        });
        apis.put("thing.m.user.mfa.setting", (post, user) -> {
            user.getJSONObject("extras").getJSONObject("setting").getJSONObject("mfa").put("personOpen", post.getIntValue("mfaOn"));
            return true;
        });
        apis.put("m.life.user.lang.update", (post, user) -> {
            user.put("lang", post.getString("lang"));
            return true;
        });
        apis.put("m.life.app.whole.home.experience.order", (post, user) -> {
            config(user).put("whole_home_experience_status", "1");
            JSONObject order = new JSONObject();
            order.put("orderId", "exp-" + user.getString("uid"));
            return order;
        });
    }
}
