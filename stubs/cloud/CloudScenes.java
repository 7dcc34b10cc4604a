package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The cloud stand-in's scenes and automations (part of CloudStandIn, not the real service): the
 * rules of each home with their conditions, effective period, actions, name and style, kept in
 * memory. Running a scene ("thing.m.linkage.rule.trigger") carries out its actions: data points
 * to devices (a device reports its new values on its MQTT topic as after any command), other
 * scenes run, enabled or disabled, delays; each run is logged ("m.scene.log.info.query").
 * A change of a rule is announced on the home's MQTT topic "m/ug/GID" as protocol 401:
 * {"protocol":401,"data":{"ruleId":..,"type":"add-simple"|"update-simple"|"delete-simple"|"enable"|"disable"}};
 * each action's result of a run as protocol 400 (announceResult).
 */
final class CloudScenes {
    private final CloudStandIn cloud;
    final Map<String, JSONObject> rules = new LinkedHashMap<>();
    private final List<JSONObject> logs = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1);
    private final ScheduledExecutorService delays = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "cloud-scene-delay");
        thread.setDaemon(true);
        return thread;
    });

    CloudScenes(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    private long gid(JSONObject post) {
        JSONObject params = post.getJSONObject("params");
        if (post.containsKey("gid")) {
            return post.getLongValue("gid");
        }
        return params == null ? 0 : params.getLongValue("gid");
    }

    private JSONObject home(long gid, JSONObject user) throws CloudStandIn.CloudError {
        JSONObject home = cloud.homes.get(gid);
        if (home == null || !home.getJSONArray("members").contains(user.getString("uid"))) {
            throw new CloudStandIn.CloudError("HOME_NOT_EXIST", "no home " + gid);
        }
        return home;
    }

    private JSONObject rule(String ruleId, JSONObject user) throws CloudStandIn.CloudError {
        JSONObject rule = rules.get(ruleId);
        if (rule == null) {
            throw new CloudStandIn.CloudError("RULE_NOT_EXIST", "no scene " + ruleId);
        }
        home(rule.getLongValue("gid"), user);
        return rule;
    }

    private JSONArray rulesOf(long gid, Integer ruleGenre) {
        JSONArray list = new JSONArray();
        rules.values().stream()
                .filter(r -> r.getLongValue("gid") == gid && (ruleGenre == null || r.getIntValue("ruleGenre") == ruleGenre))
                .sorted(Comparator.comparingInt(r -> r.getIntValue("orderWeight")))
                .forEach(list::add);
        return list;
    }

    private void announce(JSONObject rule, String type) {
        JSONObject msg = new JSONObject();
        msg.put("protocol", 401);
        msg.put("data", new JSONObject(Map.of("ruleId", rule.getString("id"), "type", type)));
        msg.put("t", System.currentTimeMillis() / 1000);
        CloudPush.publish("m/ug/" + rule.getLongValue("gid"), msg.toJSONString());
    }

    /**
     * An action's result goes out on the home's topic as protocol 400:
     * {"data":{"data":{"messageType":"rule_action_execute_result","data":{"ruleId","actionId","execStatus"}}}}.
     */
    private void announceResult(JSONObject rule, JSONObject result) {
        JSONObject body = new JSONObject(Map.of("messageType", "rule_action_execute_result", "data", new JSONObject(Map.of(
                "ruleId", rule.getString("id"), "actionId", result.getString("actionId"), "execStatus", result.getIntValue("execStatus")))));
        JSONObject msg = new JSONObject();
        msg.put("protocol", 400);
        msg.put("data", new JSONObject(Map.of("data", body)));
        msg.put("t", System.currentTimeMillis() / 1000);
        CloudPush.publish("m/ug/" + rule.getLongValue("gid"), msg.toJSONString());
    }

    /** Stores a new rule (no id) or replaces the rule of that id; ids of actions and conditions are given. */
    JSONObject save(long gid, JSONObject expr, String id, JSONObject user) throws CloudStandIn.CloudError {
        boolean added = id == null || id.isEmpty();
        JSONObject old = added ? null : rule(id, user);
        if (old != null && gid == 0) {
            gid = old.getLongValue("gid");
        }
        home(gid, user);
        JSONObject rule = new JSONObject(new LinkedHashMap<>(expr));
        rule.put("id", added ? "rule" + ids.getAndIncrement() : id);
        rule.put("gid", gid);
        rule.put("ownerId", String.valueOf(gid));
        rule.put("uid", user.getString("uid"));
        if (!rule.containsKey("ruleGenre")) {
            JSONArray conditions = rule.getJSONArray("conditions");
            rule.put("ruleGenre", conditions == null || conditions.isEmpty() ? 1 : 2);
        }
        if (!rule.containsKey("enabled")) {
            rule.put("enabled", true);
        }
        rule.put("orderWeight", old != null ? old.getIntValue("orderWeight") : rules.size());
        for (String part : new String[]{"actions", "conditions"}) {
            JSONArray items = rule.getJSONArray(part);
            if (items == null) {
                continue;
            }
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.getString("id") == null || item.getString("id").isEmpty()) {
                    item.put("id", part.substring(0, part.length() - 1) + ids.getAndIncrement());
                }
                item.put("ruleId", rule.getString("id"));
                if ("actions".equals(part)) {
                    item.put("orderNum", i);
                }
            }
        }
        rules.put(rule.getString("id"), rule);
        announce(rule, added ? "add-simple" : "update-simple");
        return rule;
    }

    private boolean setEnabled(JSONObject rule, boolean enabled) {
        rule.put("enabled", enabled);
        announce(rule, enabled ? "enable" : "disable");
        return true;
    }

    /** Runs a rule's actions from index from; a delay hands the rest to the delay timer. */
    private void run(JSONObject rule, int from, JSONObject log, int depth) {
        JSONArray actions = rule.getJSONArray("actions");
        for (int i = from; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String executor = action.getString("actionExecutor");
            JSONObject property = action.getJSONObject("executorProperty");
            JSONObject result = new JSONObject();
            result.put("actionId", action.getString("id"));
            result.put("actionEntityId", action.getString("entityId"));
            result.put("actionExecutor", executor);
            result.put("executeTime", String.valueOf(System.currentTimeMillis()));
            boolean success = true;
            String executorName = String.valueOf(executor);
            if (executorName.equals("delay")) {
                long seconds = 60L * (property == null ? 0 : property.getLongValue("minutes"))
                        + (property == null ? 0 : property.getLongValue("seconds"));
                final int next = i + 1;
                log.getJSONArray("details").add(result);
                delays.schedule(() -> {
                    synchronized (cloud) {
                        run(rule, next, log, depth);
                    }
                }, seconds, TimeUnit.SECONDS);
                return;
            } else if (executorName.equals("dpIssue") || executorName.equals("irIssueVii") || executorName.equals("toggle")) {
                success = command(action.getString("entityId"), property);
            } else if (executorName.equals("deviceGroupDpIssue")) {
                JSONObject group = cloud.groups.get(Long.valueOf(action.getString("entityId")));
                JSONArray members = group == null ? null : group.getJSONArray("devIds");
                success = members != null && !members.isEmpty();
                for (int m = 0; members != null && m < members.size(); m++) {
                    success &= command(members.getString(m), property);
                }
            } else if (executorName.equals("ruleTrigger")) {
                JSONObject other = rules.get(action.getString("entityId"));
                success = other != null && depth < 8;
                if (success) {
                    trigger(other, depth + 1);
                }
            } else if (executorName.equals("ruleEnable") || executorName.equals("ruleDisable")) {
                JSONObject other = rules.get(action.getString("entityId"));
                success = other != null && setEnabled(other, executorName.equals("ruleEnable"));
            } else {
                result.put("skipped", true);
            }
            result.put("execStatus", success ? 1 : 0);
            announceResult(rule, result);
            log.getJSONArray("details").add(result);
            if (!success) {
                log.put("execResult", 0);
                log.put("failureCode", "ACTION_FAILED");
            }
        }
    }

    private boolean command(String devId, JSONObject values) {
        JSONObject device = devId == null ? null : cloud.devices.get(devId);
        if (device == null || values == null || !device.getBooleanValue("isOnline")) {
            return false;
        }
        if (!virtualdevices.CloudLink.command(devId, values)) {
            device.getJSONObject("dps").putAll(values);
            cloud.push(device, "dp", values);
        }
        return true;
    }

    private JSONObject trigger(JSONObject rule, int depth) {
        JSONObject log = new JSONObject();
        log.put("eventId", "event" + ids.getAndIncrement());
        log.put("ruleId", rule.getString("id"));
        log.put("ruleName", rule.getString("name"));
        log.put("ownerId", rule.getString("ownerId"));
        log.put("uid", rule.getString("uid"));
        log.put("gid", rule.getLongValue("gid"));
        log.put("execTime", System.currentTimeMillis());
        log.put("execResult", 1);
        log.put("details", new JSONArray());
        logs.add(0, log);
        run(rule, 0, log, depth);
        return log;
    }

    void register(Map<String, CloudStandIn.Api> apis) {
        apis.put("thing.m.linkage.rule.save", (post, user) -> {
            JSONObject expr = post.getJSONObject("ruleExpr");
            return save(gid(post) != 0 ? gid(post) : expr.getLongValue("gid"), expr, post.getString("id"), user);
        });
        apis.put("m.scene.rule.save", (post, user) -> {
            JSONObject saved = save(gid(post), post.getJSONObject("ruleExpr"), post.getString("id"), user);
            return new JSONObject(Map.of("id", saved.getString("id")));
        });
        apis.put("m.scene.rule.simple.query", (post, user) -> {
            home(gid(post), user);
            return rulesOf(gid(post), null);
        });
        apis.put("m.scene.homepage.rule.list", (post, user) -> {
            home(gid(post), user);
            JSONObject query = post.getJSONObject("rulePageQuery");
            JSONArray all = rulesOf(gid(post), query == null ? null : query.getInteger("ruleGenre"));
            int offset = query == null ? 0 : query.getIntValue("offset");
            int limit = query == null || !query.containsKey("limit") ? all.size() : query.getIntValue("limit");
            JSONArray page = new JSONArray();
            for (int i = offset; i < all.size() && page.size() < limit; i++) {
                page.add(all.get(i));
            }
            JSONObject answer = new JSONObject();
            answer.put("datas", page);
            answer.put("totalCount", all.size());
            answer.put("hasMore", offset + page.size() < all.size());
            return answer;
        });
        apis.put("thing.m.linkage.rule.detail.find", (post, user) -> rule(post.getString("ruleId"), user));
        apis.put("m.scene.rule.detail", (post, user) -> {
            JSONObject query = post.getJSONObject("ruleDetailQuery");
            return rule(query != null ? query.getString("ruleId") : post.getString("ruleId"), user);
        });
        apis.put("thing.m.linkage.rule.remove", (post, user) -> {
            JSONObject rule = rule(post.getString("ruleId"), user);
            rules.remove(rule.getString("id"));
            announce(rule, "delete-simple");
            return true;
        });
        apis.put("thing.m.linkage.rule.removeBatch", (post, user) -> {
            Object ids = post.get("ruleIds");
            JSONArray list = ids instanceof String ? JSONArray.parseArray(JSON.toJSONString(((String) ids).split(","))) : (JSONArray) ids;
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject rule = rule(list.getString(i), user);
                rules.remove(rule.getString("id"));
                announce(rule, "delete-simple");
            }
            return true;
        });
        apis.put("thing.m.linkage.rule.enable", (post, user) -> setEnabled(rule(post.getString("ruleId"), user), true));
        apis.put("thing.m.linkage.rule.disable", (post, user) -> setEnabled(rule(post.getString("ruleId"), user), false));
        apis.put("thing.m.linkage.rule.trigger", (post, user) -> {
            JSONObject rule = rule(post.getString("ruleId"), user);
            if (!rule.getBooleanValue("enabled")) {
                throw new CloudStandIn.CloudError("RULE_DISABLED", "scene " + rule.getString("id") + " is disabled");
            }
            return trigger(rule, 0).getIntValue("execResult") == 1;
        });
        apis.put("thing.m.linkage.rule.sort", (post, user) -> {
            JSONArray sorted = post.getJSONArray("sortedRuleIds");
            for (int i = 0; sorted != null && i < sorted.size(); i++) {
                rule(sorted.getString(i), user).put("orderWeight", i);
            }
            return true;
        });
        apis.put("m.scene.device.list", (post, user) -> {
            home(gid(post), user);
            JSONObject deviceIds = new JSONObject(new LinkedHashMap<>());
            for (JSONObject device : cloud.devices.values()) {
                if (device.getLongValue("gid") == gid(post)) {
                    deviceIds.put(device.getString("devId"), device.getString("productId"));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("deviceIds", deviceIds);
            answer.put("groupIds", new JSONObject());
            return answer;
        });
        apis.put("m.scene.log.info.query", (post, user) -> {
            home(gid(post), user);
            JSONArray datas = new JSONArray();
            for (JSONObject log : logs) {
                if (log.getLongValue("gid") == gid(post) && datas.size() < Math.max(1, post.getIntValue("size"))) {
                    JSONObject item = new JSONObject(new LinkedHashMap<>(log));
                    item.remove("details");
                    datas.add(item);
                }
            }
            return new JSONObject(Map.of("datas", datas, "totalCount", datas.size()));
        });
        apis.put("thing.m.linkage.log.detail.query", (post, user) -> {
            for (JSONObject log : logs) {
                if (log.getString("eventId").equals(post.getString("eventId"))) {
                    home(log.getLongValue("gid"), user);
                    return log.getJSONArray("details");
                }
            }
            throw new CloudStandIn.CloudError("LOG_NOT_EXIST", "no run " + post.getString("eventId"));
        });
    }
}
