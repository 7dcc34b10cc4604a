package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The cloud stand-in's account settings (part of CloudStandIn, not the real service): the user's
 * temperature unit, time zone and avatar, the time zone list, and the links the app keeps by
 * business code and key. Each change answers the user as the cloud now holds them.
 */
public final class CloudAccount {
    /** "bizCode|key" -> the link (e.g. "faq|logoff" -> the account deletion page). */
    public final Map<String, String> domains = new HashMap<>();
    /** uid -> the cloud projects the user authorised ({name, cappId}) */
    public final Map<String, JSONArray> cloudProjects = new HashMap<>();
    /** uid -> the third-party accounts bound to the user ({platform, status, nickName}) */
    public final Map<String, JSONArray> thirdBinds = new HashMap<>();
    /** uid -> the user's Home Assistant authorisations ({authTime}) */
    public final Map<String, JSONArray> homeAssistant = new HashMap<>();
    /** The default avatars offered ({appDomain, uri}). */
    public final JSONArray avatars = new JSONArray();
    /** Whether the account may manage its other logged-in devices. */
    public volatile boolean multiTerminalLogin = true;

    /** uid -> the code that logs other terminals out, and when it expires (seconds). */
    private final Map<String, JSONObject> logoutCodes = new HashMap<>();
    /** session id -> when it logged in (seconds), as first listed */
    private final Map<String, Long> loginTimes = new HashMap<>();

    /** Each session of the user is a logged-in terminal, named by its session. */
    private static String terminalOf(String sid) {
        return "t-" + sid.substring(0, 8);
    }

    static CloudAccount register(CloudStandIn cloud, Map<String, CloudStandIn.Api> apis) {
        CloudAccount account = new CloudAccount();
        apis.put("thing.m.user.login.terminal.list", (post, user) -> {
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            cloud.sessions.forEach((sid, uid) -> {
                if (uid.equals(user.getString("uid"))) {
                    long time = account.loginTimes.computeIfAbsent(sid, s -> System.currentTimeMillis() / 1000);
                    list.add(new JSONObject(Map.of("terminalId", terminalOf(sid), "platform", "Android", "os", "Android", "loginTime", time)));
                }
            });
            return new JSONObject(Map.of("terminalLoginList", list));
        });
        apis.put("m.life.app.property.multiterminal.login.get", (post, user) -> account.multiTerminalLogin);
        apis.put("thing.m.user.login.terminal.logout.code", (post, user) -> {
            String password = post.getString("password");
            if (password != null && !password.isEmpty() ? !password.equals(user.getString("password"))
                    : post.getString("verificationToken") == null || post.getString("verificationToken").isEmpty()) {
                throw new CloudStandIn.CloudError("USER_PASSWD_WRONG", "verification failed");
            }
            JSONObject code = new JSONObject(Map.of("loginOutCode", java.util.UUID.randomUUID().toString(),
                    "expireTime", System.currentTimeMillis() / 1000 + 600));
            account.logoutCodes.put(user.getString("uid"), code);
            return code;
        });
        apis.put("thing.m.user.login.terminal.logout", (post, user) -> {
            JSONObject code = account.logoutCodes.get(user.getString("uid"));
            if (code == null || !code.getString("loginOutCode").equals(post.getString("loginOutCode"))
                    || code.getLongValue("expireTime") < System.currentTimeMillis() / 1000) {
                throw new CloudStandIn.CloudError("LOGOUT_CODE_INVALID", "verify again");
            }
            return cloud.sessions.entrySet().removeIf(e -> e.getValue().equals(user.getString("uid"))
                    && terminalOf(e.getKey()).equals(post.getString("terminalId")));
        });
        apis.put("thing.m.user.temp.unit.update", (post, user) -> {
            int unit = post.getIntValue("tempUnit");
            if (unit != 1 && unit != 2) {
                throw new CloudStandIn.CloudError("PARAM_ILLEGAL", "temperature unit " + unit);
            }
            user.put("tempUnit", unit);
            return answer(user);
        });
        apis.put("thing.m.user.timezone.update", (post, user) -> {
            String id = post.getString("timezoneId");
            if (id == null || !java.util.Arrays.asList(TimeZone.getAvailableIDs()).contains(id)) {
                throw new CloudStandIn.CloudError("PARAM_ILLEGAL", "time zone " + id);
            }
            user.put("timezoneId", id);
            return answer(user);
        });
        apis.put("thing.m.timezone.list", (post, user) -> {
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            for (String id : TimeZone.getAvailableIDs()) {
                if (id.contains("/") && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
                    int minutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
                    list.add(new JSONObject(Map.of("timezoneId", id, "display",
                            String.format("%s GMT%s%02d:%02d", id, minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60))));
                }
            }
            return list;
        });
        apis.put("thing.m.user.avatar.upload", (post, user) -> {
            byte[] image = Base64.getDecoder().decode(post.getString("avatar"));
            String name = "avatar-" + user.getString("uid") + "-" + System.nanoTime() + ".jpg";
            synchronized (cloud) {
                cloud.files.put(name, image);
            }
            user.put("headPic", cloud.url() + "/files/" + name);
            return answer(user);
        });
        apis.put("thing.m.user.avatar.url.update", (post, user) -> {
            user.put("headPic", post.getString("headPic"));
            return answer(user);
        });
        apis.put("thing.m.app.domain.query", (post, user) -> {
            if ("default_avatar".equals(post.getString("bizCode"))) {
                return new JSONObject(Map.of("list", account.avatars));
            }
            String domain = account.domains.get(post.getString("bizCode") + "|" + post.getString("key"));
            if (domain == null) {
                throw new CloudStandIn.CloudError("DOMAIN_NOT_EXIST", "no link for " + post.getString("bizCode"));
            }
            return domain;
        });
        apis.put("thing.op.user.capp.list", (post, user) -> account.cloudProjects.getOrDefault(user.getString("uid"), new JSONArray()));
        apis.put("thing.op.user.capp.unbind", (post, user) -> account.cloudProjects.getOrDefault(user.getString("uid"), new JSONArray())
                .removeIf(p -> ((JSONObject) p).getString("cappId").equals(post.getString("cappId"))));
        apis.put("thing.m.user.third.bind.info", (post, user) -> {
            JSONArray answer = new JSONArray();
            java.util.List<String> types = java.util.Arrays.asList(String.valueOf(post.getString("types")).split(","));
            for (Object bind : account.thirdBinds.getOrDefault(user.getString("uid"), new JSONArray())) {
                if (types.stream().anyMatch(((JSONObject) bind).getString("platform")::startsWith)) {
                    answer.add(bind);
                }
            }
            return answer;
        });
        apis.put("thing.m.user.third.unbind", (post, user) -> account.thirdBinds.getOrDefault(user.getString("uid"), new JSONArray())
                .removeIf(b -> ((JSONObject) b).getString("platform").startsWith(post.getString("type"))));
        apis.put("m.life.app.user.home.assistant.authorization.list", (post, user) -> new JSONObject(Map.of(
                "authorizationDetails", account.homeAssistant.getOrDefault(user.getString("uid"), new JSONArray()))));
        apis.put("m.life.app.user.home.assistant.authorization.cancel", (post, user) -> {
            JSONArray removed = account.homeAssistant.remove(user.getString("uid"));
            return removed == null || removed.isEmpty() ? 0 : 1;
        });
        return account;
    }

    private static JSONObject answer(JSONObject user) {
        JSONObject answer = new JSONObject(new LinkedHashMap<>(user));
        answer.remove("password");
        return answer;
    }
}
