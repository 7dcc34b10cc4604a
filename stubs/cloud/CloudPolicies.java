package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the cloud stand-in (not the real service): the device policies a product asks its users
 * to agree to ({title, agreementCode, explain, version, url}), what each user agreed to for a
 * device (code -> version); no product asks for parental authorization.
 */
final class CloudPolicies {
    /** productId -> its agreements */
    final Map<String, JSONArray> agreements = new HashMap<>();

    private static JSONObject signed(JSONObject user, String devId) {
        JSONObject all = user.getJSONObject("agreementSigns");
        if (all == null) {
            all = new JSONObject();
            user.put("agreementSigns", all);
        }
        if (all.getJSONObject(devId) == null) {
            all.put(devId, new JSONObject());
        }
        return all.getJSONObject(devId);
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
        apis.put("m.life.app.product.agreement.parent.authorize.open", (post, user) -> new JSONObject(Map.of("isChildCertification", false)));
    }
}
