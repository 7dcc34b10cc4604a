package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the cloud stand-in (not the real service): the device policies a product asks its users
 * to agree to ({title, agreementCode, explain, version, url}), what each user agreed to for a
 * device (code -> version); the products that ask for parental authorization (the users' own
 * authorizations are not kept, so their lookup is an unknown api). Also the app's own policies
 * by type (an AI agent's terms: {link, version}) and the version each user agreed to.
 */
final class CloudPolicies {
    /** productId -> its agreements */
    final Map<String, JSONArray> agreements = new HashMap<>();
    /** policy type -> {link, version} */
    final Map<String, JSONObject> appPolicies = new HashMap<>();
    /** productIds that ask for parental authorization */
    final Set<String> parentAuthorization = new HashSet<>();

    private static JSONObject signed(JSONObject user, String devId) {
        JSONObject all = child(user, "agreementSigns");
        if (all.getJSONObject(devId) == null) {
            all.put(devId, new JSONObject());
        }
        return all.getJSONObject(devId);
    }

    private static JSONObject child(JSONObject parent, String name) {
        if (parent.getJSONObject(name) == null) {
            parent.put(name, new JSONObject());
        }
        return parent.getJSONObject(name);
    }

    private JSONArray of(String productId) {
        return agreements.getOrDefault(productId, new JSONArray());
    }

    void register(Map<String, CloudStandIn.Api> apis) {
        apis.put("m.life.app.product.agreement.sign.info", (post, user) -> {
            JSONObject signed = signed(user, post.getString("bizId"));
            JSONArray pending = new JSONArray();
            for (Object item : of(post.getString("productId"))) {
                JSONObject agreement = (JSONObject) item;
                if (!agreement.getString("version").equals(signed.getString(agreement.getString("agreementCode")))) {
                    pending.add(agreement.getString("agreementCode"));
                }
            }
            return new JSONObject(Map.of("uid", user.getString("uid"), "bizId", post.getString("bizId"),
                    "agreeResult", pending.isEmpty() ? 1 : 0, "agreementCodeList", pending));
        });
        apis.put("m.life.app.product.agreement.list", (post, user) -> {
            JSONArray codes = post.getJSONArray("agreementCodeList");
            JSONArray list = new JSONArray();
            for (Object item : of(post.getString("productId"))) {
                if (codes != null && codes.contains(((JSONObject) item).getString("agreementCode"))) {
                    list.add(item);
                }
            }
            return list;
        });
        apis.put("m.life.app.product.agreement.agree", (post, user) -> {
            signed(user, post.getString("bizId")).putAll(post.getJSONObject("agreementCodeVersion"));
            return true;
        });
        apis.put("m.life.app.product.agreement.parent.authorize.open", (post, user) -> new JSONObject(Map.of("isChildCertification",
                parentAuthorization.contains(post.getString("productId")))));
        // sign 2: the user agreed to this version; 1: still to agree. No policy of the type: no answer.
        apis.put("m.life.agreement.info", (post, user) -> {
            JSONObject policy = appPolicies.get(post.getString("type"));
            if (policy == null) {
                return null;
            }
            JSONObject answer = new JSONObject(new HashMap<>(policy));
            answer.put("sign", policy.getString("version").equals(child(user, "policySigns").getString(post.getString("type"))) ? 2 : 1);
            return answer;
        });
        apis.put("m.life.agreement.agree", (post, user) -> {
            JSONObject signs = child(user, "policySigns");
            if (post.getIntValue("status") == 1) {
                signs.put(post.getString("type"), post.getString("version"));
            } else {
                signs.remove(post.getString("type"));
            }
            return true;
        });
    }
}
