/*
 * Registers the device handlers by name: register makes one shared instance, and each handler
 * reads or changes its in-memory maps or the records held by CloudStandIn. Timers are kept per
 * owner id, which is a devId, or a group id when the post's type is "group". tasks groups the
 * timers by category, and setStatus deletes matching timers or switches them open (1) or closed
 * (0). One counter, starting at 5000, gives the ids for timers, share codes, share relations and
 * standard groups. Most handlers first look up the device, group or home, so an unknown one ends
 * in a CloudError. In thing.m.transfer.gw, the reply keeps "migrating", while the state that is
 * stored and published already reads "success".
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the cloud stand-in (not the real service): the device business APIs — timers of devices
 * and groups kept in tasks (categories), timer notices and device time zones, the user's time zone,
 * device names and icons, the offline reminder, share links and the members who took them, standard groups, gateway migration, accessories and SIM cards (the device's
 * "fittings" and "sim", which a test or the console gives it).
 */
final class DeviceApis {
    private final CloudStandIn cloud;
    /** owner (devId or group id) -> timers, each {timerId, category, time, loops, value, status, remark, isAppPush} */
    final Map<String, JSONArray> timers = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(5000);
    /** share code -> {resId, resType, sharerName, sharerUid, code, left} */
    final Map<String, JSONObject> shareLinks = new LinkedHashMap<>();
    /** the members devices are shared with: {relationId, resId, resType, sharerUid, uid, userName, shareMode, endTime} */
    final JSONArray shareMembers = new JSONArray();
    /** sharer uid -> the contacts they hid */
    final Map<String, JSONArray> hiddenContacts = new LinkedHashMap<>();
    /** source gateway -> {transferStatus, sourceGwId, targetGwId} */
    final Map<String, JSONObject> migrations = new LinkedHashMap<>();

    /** The warning that the offline reminder sends (the client config's offLineWarnText) */
    String offLineWarnText = "The device went offline";

    /** One page ({page} from 1, {pageSize}) of the list: {totalCount, list}. */
    JSONObject page(List<JSONObject> all, JSONObject param) {
        int size = param.getIntValue("pageSize") <= 0 ? all.size() : param.getIntValue("pageSize");
        int from = Math.min(all.size(), Math.max(0, param.getIntValue("page") - 1) * size);
        return new JSONObject(Map.of("totalCount", all.size(), "list", new JSONArray(new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + size))))));
    }

    private DeviceApis(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    static void register(CloudStandIn cloud, Map<String, CloudStandIn.Api> apis) {
        DeviceApis d = new DeviceApis(cloud);
        apis.put("thing.m.timer.add", (post, user) -> {
            JSONObject timer = new JSONObject();
            timer.put("timerId", String.valueOf(d.ids.incrementAndGet()));
            timer.put("id", timer.getString("timerId"));
            timer.put("category", post.getString("category") == null ? "" : post.getString("category"));
            d.fill(timer, post);
            d.timersOf(post, user).add(timer);
            return timer.getString("timerId");
        });
        apis.put("thing.m.timer.update", (post, user) -> {
            d.fill(d.timer(d.timersOf(post, user), post.getString("timerId")), post);
            return true;
        });
        apis.put("thing.m.timer.all.list", (post, user) -> d.tasks(d.timersOf(post, user), null));
        apis.put("thing.m.timer.list", (post, user) -> {
            JSONArray tasks = d.tasks(d.timersOf(post, user), post.getString("category"));
            return tasks.isEmpty() ? new JSONObject(Map.of("category", post.getString("category"), "timerList", new JSONArray())) : tasks.get(0);
        });
        apis.put("thing.m.timer.status.update", (post, user) -> {
            JSONArray list = d.timersOf(post, user);
            List<String> wanted = Arrays.asList(post.getString("ids").split(","));
            for (String id : wanted) {
                d.timer(list, id);
            }
            d.setStatus(list, t -> wanted.contains(t.getString("timerId")), post.getString("status"));
            return true;
        });
        apis.put("thing.m.timer.category.status.update", (post, user) -> {
            String category = post.getString("category");
            d.setStatus(d.timersOf(post, user), t -> category.equals(t.getString("category")), post.getString("status"));
            return true;
        });
        apis.put("thing.m.timer.support.notice", (post, user) -> true);
        apis.put("thing.m.timer.clean.local.list", (post, user) -> {
            JSONArray list = d.timersOf(post, user);
            String wanted = post.getString("timerIds");
            JSONArray out = new JSONArray();
            for (Object o : list) {
                JSONObject t = (JSONObject) o;
                if (wanted == null || wanted.isEmpty() || Arrays.asList(wanted.split(",")).contains(t.getString("timerId"))) {
                    JSONObject utc = new JSONObject();
                    utc.put("id", t.getString("timerId"));
                    utc.put("time", t.getString("time"));
                    utc.put("loops", t.getString("loops"));
                    utc.put("dps", JSON.parseObject(t.getString("value")));
                    utc.put("status", t.getIntValue("status"));
                    utc.put("isDeleted", 0);
                    out.add(utc);
                }
            }
            return new JSONObject(Map.of("timers", out));
        });
        apis.put("thing.m.device.timezone.update", (post, user) -> {
            cloud.device(post, user).put("timezoneId", post.getString("timezoneId"));
            return true;
        });
        apis.put("thing.m.device.update", (post, user) -> {
            JSONObject device = cloud.device(post, user);
            if (post.getString("name") != null) {
                device.put("name", post.getString("name"));
            }
            if (post.getString("icon") != null) {
                device.put("iconUrl", post.getString("icon"));
                device.put("customIcon", true);
            }
            return true;
        });
        apis.put("thing.m.device.icon.reset", (post, user) -> {
            JSONObject device = cloud.device(post, user);
            device.remove("iconUrl");
            device.remove("customIcon");
            return new JSONObject(Map.of("devId", device.getString("devId"), "newIcon", ""));
        });
        // Whether the device shows its product's icon (no picture of the user's own).
        apis.put("thing.m.device.icon.default", (post, user) ->
                new JSONObject(Map.of("defaultIcon", !cloud.device(post, user).getBooleanValue("customIcon"))));
        // The owner of a device may share it (1).
        apis.put("thing.m.share.resources.permit", (post, user) -> {
            cloud.device(new JSONObject(Map.of("devId", post.getString("resId"))), user);
            return 1;
        });
        // A device of the user's homes may be evaluated.
        apis.put("thing.m.app.dev.evaluate.enable", (post, user) -> {
            cloud.device(post, user);
            return new JSONObject(Map.of("isSupportEvaluate", 1));
        });
        apis.put("thing.m.device.info.get", (post, user) -> {
            JSONObject device = cloud.device(post, user);
            JSONObject info = new JSONObject();
            for (String key : new String[]{"devId", "name", "productId", "iconUrl", "uuid", "timezoneId", "mac", "ip", "lanIp", "devStrength", "meta"}) {
                info.put(key, device.get(key));
            }
            return info;
        });
        // The client's config, as the cloud keeps it for the app: the offline reminder's warning text.
        apis.put("thing.m.client.conf.get", (post, user) -> new JSONObject(Map.of("offLineWarnText", d.offLineWarnText,
                "offlineSwitchRemind", "You will be notified when the device goes offline")));
        // The offline reminder is the device's quick function 2.
        apis.put("thing.m.linkage.dynamic.configuration", (post, user) -> {
            cloud.device(new JSONObject(Map.of("devId", post.getString("entityId"))), user);
            return new JSONObject(Map.of("offlineReminder", true));
        });
        apis.put("thing.m.linkage.quick.function.list", (post, user) -> {
            JSONObject device = cloud.device(post, user);
            JSONObject function = new JSONObject();
            function.put("functionType", post.getIntValue("functionType"));
            function.put("dpId", 0);
            function.put("enabled", device.getBooleanValue("offlineReminder"));
            return new JSONArray(List.of(function));
        });
        apis.put("thing.m.linkage.quick.function.switch", (post, user) -> {
            cloud.device(post, user).put("offlineReminder", post.getBooleanValue("enable"));
            return true;
        });
        // Share links: a code that stands for the device (resType 1) or group (2) and its sharer, for a number of uses.
        apis.put("thing.m.sharing.resource.member.link.create", (post, user) -> {
            JSONObject param = JSON.parseObject(post.getString("param"));
            if (param.getIntValue("resType") == 2) {
                cloud.group(new JSONObject(Map.of("groupId", param.getLongValue("resId"))), user);
            } else {
                cloud.device(new JSONObject(Map.of("devId", param.getString("resId"))), user);
            }
            String code = "s" + d.ids.incrementAndGet();
            JSONObject link = new JSONObject();
            link.put("resId", param.getString("resId"));
            link.put("resType", param.getIntValue("resType"));
            link.put("sharerName", user.getString("nickName"));
            link.put("sharerUid", user.getString("uid"));
            link.put("code", code);
            link.put("left", param.getIntValue("shareCount"));
            d.shareLinks.put(code, link);
            return new JSONObject(Map.of("shareUrl", cloud.url() + "/share?code=" + code, "code", code, "endTime", System.currentTimeMillis() + 86_400_000L));
        });
        apis.put("thing.m.sharing.link.attribute.get", (post, user) -> {
            JSONObject link = d.shareLinks.get(post.getString("code"));
            if (link == null) {
                throw new CloudStandIn.CloudError("SHARE_LINK_INVALID", "no share link " + post.getString("code"));
            }
            return link;
        });
        apis.put("thing.m.sharing.resource.surplus.count", (post, user) -> {
            cloud.device(new JSONObject(Map.of("devId", post.getString("resId"))), user);
            return d.shareLinks.values().stream().filter(l -> post.getString("resId").equals(l.getString("resId")))
                    .mapToLong(l -> l.getLongValue("left")).sum();
        });
        // A member who opens a share link gets the device (one use of the link); its sharer lists,
        // limits and hides them.
        apis.put("thing.m.sharing.member.accept", (post, user) -> {
            JSONObject param = JSON.parseObject(post.getString("param"));
            JSONObject link = d.shareLinks.get(param.getString("code"));
            if (link == null || link.getIntValue("left") <= 0) {
                throw new CloudStandIn.CloudError("SHARE_LINK_INVALID", "no share link " + param.getString("code"));
            }
            link.put("left", link.getIntValue("left") - 1);
            JSONObject relation = new JSONObject(new LinkedHashMap<>());
            relation.put("relationId", d.ids.incrementAndGet());
            relation.put("resId", link.getString("resId"));
            relation.put("resType", link.getIntValue("resType"));
            relation.put("sharerUid", link.getString("sharerUid"));
            relation.put("uid", user.getString("uid"));
            relation.put("userName", user.getString("nickName"));
            relation.put("shareMode", 0);
            relation.put("endTime", 0L);
            d.shareMembers.add(relation);
            return true;
        });
        apis.put("thing.m.sharing.resource.member.page", (post, user) -> {
            JSONObject param = JSON.parseObject(post.getString("param"));
            cloud.device(new JSONObject(Map.of("devId", param.getString("resId"))), user);
            return d.page(d.shareMembers.stream().map(r -> (JSONObject) r)
                    .filter(r -> param.getString("resId").equals(r.getString("resId"))).collect(java.util.stream.Collectors.toList()), param);
        });
        apis.put("thing.m.sharing.resource.member.update", (post, user) -> {
            JSONObject param = JSON.parseObject(post.getString("param"));
            cloud.device(new JSONObject(Map.of("devId", param.getString("resId"))), user);
            JSONObject relation = d.shareMembers.stream().map(r -> (JSONObject) r)
                    .filter(r -> r.getLongValue("relationId") == param.getLongValue("relationId")).findFirst()
                    .orElseThrow(() -> new CloudStandIn.CloudError("SHARE_RELATION_NOT_EXIST", "no share " + param.get("relationId")));
            relation.put("shareMode", param.getIntValue("shareMode"));
            relation.put("endTime", param.getLongValue("endTime"));
            return true;
        });
        apis.put("thing.m.sharing.resource.member.relation.page", (post, user) -> {
            JSONArray hidden = d.hiddenContacts.getOrDefault(user.getString("uid"), new JSONArray());
            Map<String, JSONObject> contacts = new LinkedHashMap<>();
            d.shareMembers.stream().map(r -> (JSONObject) r)
                    .filter(r -> user.getString("uid").equals(r.getString("sharerUid")) && !hidden.contains(r.getString("uid")))
                    .forEach(r -> contacts.putIfAbsent(r.getString("uid"), new JSONObject(Map.of("uid", r.getString("uid"), "userName", r.getString("userName")))));
            return d.page(new java.util.ArrayList<>(contacts.values()), JSON.parseObject(post.getString("param")));
        });
        apis.put("m.life.group.sharing.member.hide", (post, user) -> {
            d.hiddenContacts.computeIfAbsent(user.getString("uid"), k -> new JSONArray()).add(post.getString("hideUserId"));
            return true;
        });
        // Accessories (fittings) of a device: kept on the device, {key, name, bizType, remain}.
        apis.put("thing.m.device.fittings.list", (post, user) -> {
            JSONObject device = cloud.device(post, user);
            JSONArray fittings = device.getJSONArray("fittings");
            return fittings == null ? new JSONArray() : fittings;
        });
        apis.put("thing.m.device.fittings.single.delete", (post, user) -> {
            JSONArray fittings = cloud.device(post, user).getJSONArray("fittings");
            return fittings != null && fittings.removeIf(f -> post.getString("key").equals(((JSONObject) f).getString("key"))
                    && post.getIntValue("bizType") == ((JSONObject) f).getIntValue("bizType"));
        });
        // The SIM card of a cellular device: {iccid, operator, status, authed}.
        apis.put("thing.m.simcenter.card.info", (post, user) -> {
            JSONObject device = cloud.device(new JSONObject(Map.of("devId", post.getString("deviceId"))), user);
            JSONObject sim = device.getJSONObject("sim");
            if (sim == null || !sim.getString("iccid").equals(post.getString("iccid"))) {
                throw new CloudStandIn.CloudError("SIM_NOT_EXIST", "no SIM card " + post.getString("iccid"));
            }
            return sim;
        });
        apis.put("thing.m.simcenter.card.auth.sync", (post, user) -> {
            JSONObject sim = cloud.device(new JSONObject(Map.of("devId", post.getString("deviceId"))), user).getJSONObject("sim");
            if (sim == null) {
                throw new CloudStandIn.CloudError("SIM_NOT_EXIST", "no SIM card " + post.getString("iccid"));
            }
            sim.put("authed", true);
            return true;
        });
        // Gateway migration: another gateway of the home takes over a gateway's devices; the
        // state goes out as MQTT protocol 54 on the home's topic.
        apis.put("thing.m.transfer.gw.enable", (post, user) -> cloud.device(new JSONObject(Map.of("devId", post.getString("gwId"))), user).getBooleanValue("isOnline"));
        apis.put("thing.m.transfer.gw.enable.list", (post, user) -> {
            JSONObject gateway = cloud.device(new JSONObject(Map.of("devId", post.getString("gwId"))), user);
            JSONArray list = new JSONArray();
            cloud.devices.values().stream().filter(dev -> dev.getLongValue("gid") == gateway.getLongValue("gid")
                    && !dev.getString("devId").equals(gateway.getString("devId"))).forEach(dev -> list.add(dev.getString("devId")));
            return list;
        });
        apis.put("thing.m.transfer.gw.status", (post, user) -> {
            cloud.device(new JSONObject(Map.of("devId", post.getString("gwId"))), user);
            JSONObject state = d.migrations.get(post.getString("gwId"));
            return state == null ? new JSONObject(Map.of("transferStatus", "none", "sourceGwId", post.getString("gwId"))) : state;
        });
        apis.put("thing.m.transfer.gw", (post, user) -> {
            JSONObject source = cloud.device(new JSONObject(Map.of("devId", post.getString("sourcesGwId"))), user);
            cloud.device(new JSONObject(Map.of("devId", post.getString("snOrGwId"))), user);
            JSONObject state = new JSONObject(new LinkedHashMap<>(Map.of("transferStatus", "migrating",
                    "sourceGwId", post.getString("sourcesGwId"), "targetGwId", post.getString("snOrGwId"))));
            d.migrations.put(post.getString("sourcesGwId"), state);
            JSONObject answer = new JSONObject(new LinkedHashMap<>(state));
            state.put("transferStatus", "success");
            JSONObject msg = new JSONObject();
            msg.put("protocol", 54);
            msg.put("data", state);
            CloudPush.publish("m/ug/" + source.getLongValue("gid"), msg.toJSONString());
            return answer;
        });
        // Standard (Zigbee) groups: devices of one product in the home, switched together.
        apis.put("thing.m.device.group.standard.add", (post, user) -> {
            long gid = d.homeOf(post, user);
            JSONObject group = new JSONObject();
            group.put("id", d.ids.incrementAndGet());
            group.put("gid", gid);
            group.put("name", post.getString("name"));
            group.put("productId", post.getString("productId"));
            group.put("meshId", post.getString("meshId"));
            JSONArray devIds = new JSONArray();
            for (Object devId : post.getJSONArray("devIds")) {
                cloud.device(new JSONObject(Map.of("devId", String.valueOf(devId))), user);
                devIds.add(String.valueOf(devId));
            }
            group.put("devIds", devIds);
            cloud.groups.put(group.getLongValue("id"), group);
            return group;
        });
        apis.put("thing.m.device.group.standard.dev.list", (post, user) -> {
            long gid = d.homeOf(post, user);
            JSONObject group = post.containsKey("groupId") ? cloud.groups.get(post.getLongValue("groupId")) : null;
            JSONArray list = new JSONArray();
            for (JSONObject device : cloud.devices.values()) {
                if (device.getLongValue("gid") == gid && device.getString("productId").equals(post.getString("productId"))) {
                    JSONObject item = new JSONObject();
                    item.put("devId", device.getString("devId"));
                    item.put("productId", device.getString("productId"));
                    item.put("checked", group != null && group.getJSONArray("devIds").contains(device.getString("devId")));
                    item.put("devOnline", device.getBooleanValue("isOnline"));
                    list.add(item);
                }
            }
            return list;
        });
        apis.put("thing.m.user.timezone.update", (post, user) -> {
            user.put("timezoneId", post.getString("timezoneId"));
            return true;
        });
        // Value-added key points of a device's product (how a data point's values are shown), for
        // the asked codes: temp_value -> "temp", bright_value -> "thousand", color_temp_control -> "mattertemp".
        apis.put("m.life.device.vas.keypoints.get", (post, user) -> {
            String bizId = post.getString("bizId");
            JSONObject device = cloud.device(new JSONObject(Map.of("devId", bizId)), user);
            JSONObject points = cloud.products.get(device.getString("productId")).getJSONObject("keyPoints");
            Map<String, String> capabilities = Map.of("temp_value", "temp", "bright_value", "thousand", "color_temp_control", "mattertemp");
            JSONArray vasInfo = new JSONArray();
            for (String code : post.getString("vasCodes").split(",")) {
                String capability = capabilities.get(code);
                if (capability != null && points != null && points.containsKey(capability)) {
                    vasInfo.add(new JSONObject(Map.of("capability", capability, "abilityEnabled", true, "keyPoints", points.getJSONArray(capability))));
                }
            }
            return new JSONObject(Map.of("bizId", bizId, "vasInfo", vasInfo));
        });
    }

    /** The home of the request (gid) that the user is a member of. */
    private long homeOf(JSONObject post, JSONObject user) throws CloudStandIn.CloudError {
        JSONObject home = cloud.homes.get(post.getLongValue("gid"));
        if (home == null || !home.getJSONArray("members").contains(user.getString("uid"))) {
            throw new CloudStandIn.CloudError("HOME_NOT_EXIST", "no home " + post.get("gid"));
        }
        return post.getLongValue("gid");
    }

    private JSONArray timersOf(JSONObject post, JSONObject user) throws CloudStandIn.CloudError {
        String owner = post.getString("devId");
        if ("group".equals(post.getString("type"))) {
            JSONObject group = cloud.groups.get(Long.valueOf(owner));
            if (group == null) {
                throw new CloudStandIn.CloudError("GROUP_NOT_EXIST", "no group " + owner);
            }
        } else {
            cloud.device(post, user);
        }
        return timers.computeIfAbsent(owner, k -> new JSONArray());
    }

    private JSONObject timer(JSONArray list, String timerId) throws CloudStandIn.CloudError {
        for (Object o : list) {
            if (((JSONObject) o).getString("timerId").equals(timerId)) {
                return (JSONObject) o;
            }
        }
        throw new CloudStandIn.CloudError("TIMER_NOT_EXIST", "no timer " + timerId);
    }

    private void fill(JSONObject timer, JSONObject post) {
        timer.put("time", post.getString("time"));
        timer.put("loops", post.getString("loops"));
        timer.put("value", post.getString("dps"));
        timer.put("status", post.getIntValue("status"));
        timer.put("remark", post.getString("aliasName"));
        timer.put("isAppPush", post.getBooleanValue("isAppPush"));
    }

    private void setStatus(JSONArray list, java.util.function.Predicate<JSONObject> which, String status) {
        list.removeIf(o -> which.test((JSONObject) o) && "delete".equals(status));
        for (Object o : list) {
            if (which.test((JSONObject) o)) {
                ((JSONObject) o).put("status", "open".equals(status) ? 1 : 0);
            }
        }
    }

    /** The timers in tasks, by category; only the one category when it is given. */
    private JSONArray tasks(JSONArray list, String category) {
        Map<String, JSONObject> tasks = new LinkedHashMap<>();
        for (Object o : list) {
            JSONObject t = (JSONObject) o;
            String c = t.getString("category");
            if (category != null && !category.equals(c)) {
                continue;
            }
            tasks.computeIfAbsent(c, k -> new JSONObject(new LinkedHashMap<>(Map.of("category", k, "timerList", new JSONArray()))))
                    .getJSONArray("timerList").add(t);
        }
        return new JSONArray(List.copyOf(tasks.values()));
    }
}
