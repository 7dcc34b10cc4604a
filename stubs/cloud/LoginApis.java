/*
 * Registers the account handlers: the ones given to putOpenApi take no user, and the ones put in
 * apis get the logged-in user. A verify code in cloud.verifyCodes works once, because useCode
 * removes it, and it is checked only after bindAccount finds the account is not taken. A QR token
 * lasts 300 seconds. A logged-in user must allow it through qrcode.auth before qrcode.login will
 * log in as that user, and logging in removes the token.
 */
package cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the cloud stand-in (not the real service): the login SDK's account calls beyond the
 * password login — guest accounts and binding them, password reset and check, binding an e-mail or
 * mobile, QR code login (a terminal's token that a logged-in phone allows), and the agreement
 * links (kept as domains under "agreement").
 */
final class LoginApis {
    /** token -> {terminal, expireTime, uid once a phone allowed it} */
    private final Map<String, JSONObject> qrTokens = new HashMap<>();
    private final CloudStandIn cloud;

    private LoginApis(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    private static String accountField(String account) {
        return account != null && account.contains("@") ? "email" : "mobile";
    }

    /** The code sent to the account (thing.m.user.verifycode.send) is used up by the call that checks it. */
    private void useCode(String account, String code) throws CloudStandIn.CloudError {
        if (code == null || !code.equals(cloud.verifyCodes.get(account))) {
            throw new CloudStandIn.CloudError("VALIDATE_CODE_ERROR", "wrong verify code");
        }
        cloud.verifyCodes.remove(account);
    }

    private void bindAccount(JSONObject user, JSONObject post) throws CloudStandIn.CloudError {
        String account = post.getString("account");
        String field = accountField(account);
        if (cloud.userBy(field, account) != null) {
            throw new CloudStandIn.CloudError("USER_NAME_IS_EXIST", "account exists");
        }
        useCode(account, post.getString("code"));
        user.put(field, account);
        user.put("username", account);
    }

    private JSONObject qrToken(JSONObject post) throws CloudStandIn.CloudError {
        JSONObject token = qrTokens.get(post.getString("token"));
        if (token == null || token.getLongValue("expireTime") < System.currentTimeMillis() / 1000) {
            throw new CloudStandIn.CloudError("QRCODE_EXPIRED", "scan a new code");
        }
        return token;
    }

    static void register(CloudStandIn cloud, Map<String, CloudStandIn.Api> apis) {
        LoginApis login = new LoginApis(cloud);
        cloud.putOpenApi("thing.m.user.anonymous.register", (post, none) -> {
            JSONObject user = cloud.newUser("anonymousId", UUID.randomUUID().toString(), null, post.getString("countryCode"));
            user.put("nickName", "Guest");
            user.put("extras", new JSONObject(Map.of("anonymous", true)));
            return cloud.login(user);
        });
        apis.put("thing.m.user.anonymous.bind", (post, user) -> {
            login.bindAccount(user, post);
            user.put("password", post.getString("passwd"));
            user.put("phoneCode", post.getString("countryCode"));
            user.put("extras", new JSONObject(Map.of("anonymous", false)));
            return true;
        });
        apis.put("thing.m.user.anonymous.logout", (post, user) -> {
            JSONObject extras = user.getJSONObject("extras");
            if (extras == null || !extras.getBooleanValue("anonymous")) {
                throw new CloudStandIn.CloudError("USER_NOT_ANONYMOUS", "not a guest");
            }
            cloud.sessions.values().removeIf(uid -> uid.equals(user.getString("uid")));
            cloud.users.remove(user.getString("uid"));
            return true;
        });
        apis.put("thing.m.user.device.count", (post, user) -> cloud.devices.values().stream()
                .filter(d -> {
                    JSONObject home = cloud.homes.get(d.getLongValue("gid"));
                    return home != null && home.getJSONArray("members").contains(user.getString("uid"));
                }).count());
        cloud.putOpenApi("thing.m.user.password.reset", (post, none) -> {
            String account = post.getString("userName");
            JSONObject user = cloud.userBy(accountField(account), account);
            if (user == null) {
                throw new CloudStandIn.CloudError("USER_NOT_EXISTS", "no account " + account);
            }
            login.useCode(account, post.getString("code"));
            user.put("password", post.getString("newPasswd"));
            return true;
        });
        apis.put("thing.m.user.password.check", (post, user) -> {
            if (!post.getString("passwd").equals(user.getString("password"))) {
                throw new CloudStandIn.CloudError("USER_PASSWD_WRONG", "wrong password");
            }
            return true;
        });
        apis.put("thing.m.user.password.set", (post, user) -> {
            user.put("password", post.getString("passwd"));
            return true;
        });
        apis.put("thing.m.user.account.bind", (post, user) -> {
            login.bindAccount(user, post);
            return true;
        });
        apis.put("thing.m.user.notify.info", (post, user) -> new JSONObject(Map.of(
                "needBind", user.getString("email") == null && user.getString("mobile") == null)));
        cloud.putOpenApi("thing.m.user.qrcode.token", (post, none) -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            login.qrTokens.put(token, new JSONObject(new HashMap<>(Map.of("token", token, "terminal", "Android",
                    "expireTime", System.currentTimeMillis() / 1000 + 300))));
            return token;
        });
        apis.put("thing.m.user.qrcode.info", (post, user) -> login.qrToken(post));
        apis.put("thing.m.user.qrcode.auth", (post, user) -> {
            login.qrToken(post).put("uid", user.getString("uid"));
            return true;
        });
        cloud.putOpenApi("thing.m.user.qrcode.login", (post, none) -> {
            JSONObject token = login.qrToken(post);
            if (token.getString("uid") == null) {
                throw new CloudStandIn.CloudError("QRCODE_NOT_AUTH", "not allowed on a phone yet");
            }
            login.qrTokens.remove(post.getString("token"));
            return cloud.login(cloud.users.get(token.getString("uid")));
        });
        cloud.putOpenApi("thing.m.app.agreement.url", (post, none) -> {
            JSONObject links = new JSONObject();
            for (String key : new String[]{"privacyUrl", "serviceUrl", "thirdSdkUrl", "childPrivacyUrl"}) {
                links.put(key, cloud.account.domains.get("agreement|" + key));
            }
            return links;
        });
        cloud.putOpenApi("thing.m.app.common.config", (post, none) -> new JSONObject(Map.of(
                "helpUrl", cloud.account.domains.getOrDefault("common|helpUrl", ""),
                "serviceUrl", cloud.account.domains.getOrDefault("common|serviceUrl", ""),
                "router_help", cloud.account.domains.getOrDefault("common|router_help", ""))));
    }
}
