package com.tencent.ai.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.core.binding.api.WupBindingApi;
import com.tencent.ai.tvs.aispeech.api.WupAiSpeechApi;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.base.report.ReportManager;
import com.tencent.ai.tvs.member.api.WupMemberApi;
import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.tskm.TVSTSKM;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;
import tvscloud.TvsCloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class TvsSdkTest {
    /**
     * The part after the colon must reach the cloud as the device's strAppAccessToken, as the
     * first test asserts.
     */
    static final String PRODUCT_ID = "aaaaaaaaaaaaaaaa:bbbbbbbbbbbbbbbb";
    private final TvsCloudStandIn cloud = new TvsCloudStandIn();
    private final Context context = RuntimeEnvironment.getApplication();
    private final LoginProxy proxy = LoginProxy.getInstance();
    /**
     * Holds both success values and boxed error codes, so one assertEquals tells them apart.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void signIn() throws Exception {
        cloud.start();
        cloud.addAccount(ELoginPlatform.toInternalEnum(ELoginPlatform.WX), "wx-open", "wx-token", "wx-refresh");
        proxy.registerApp(context, "wx-app", "qq-app");
        proxy.accountInfoManager.writeWxInfo("tvs-1", "wx-open", "wx-token", "wx-refresh", 7200L, "union");
    }

    @After
    public void stop() {
        cloud.stop();
    }

    private Object next() throws InterruptedException {
        // An empty queue after 10 s means no callback fired, and the test fails with that message.
        Object result = results.poll(10, TimeUnit.SECONDS);
        if (result == null) throw new AssertionError("no answer from the cloud");
        return result;
    }

    /**
     * The callback's error codes are boxed as Integer, which is what assertEquals with an int
     * literal and next() compares against.
     */
    private <T> TVSCallback1<T> callback1() {
        return new TVSCallback1<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onError(int code) {
                results.add(code);
            }
        };
    }

    @Test
    public void requestUniAccessReachesTheCloudForTheDevice() throws Exception {
        // The reply string is parsed as JSON, and its intent field must echo the intent sent.
        TVSTSKM.requestUniAccess(PRODUCT_ID, "dsn-1", "music", "play", "{\"song\":\"x\"}", callback1());
        JSONObject reply = new JSONObject((String) next());
        assertEquals("play", reply.getString("intent"));
        assertEquals("dsn-1", cloud.tskmRequests.get(0).sDeviceBaseInfo.strDeviceSerialNum);
        assertEquals("bbbbbbbbbbbbbbbb", cloud.tskmRequests.get(0).sDeviceBaseInfo.strAppAccessToken);
    }

    @Test
    public void uniAccessErrors() throws Exception {
        TVSTSKM.requestUniAccess(PRODUCT_ID, "dsn-1", "", "play", null, callback1());
        assertEquals(-233006, next());
        assertTrue(cloud.calls.isEmpty());
        // A revoked token is refused by the cloud, and the failure is filed as an exception report.
        cloud.accounts.get("wx-open").accessToken = "other";
        TVSTSKM.requestUniAccess(PRODUCT_ID, "dsn-1", "music", "play", null, callback1());
        assertEquals(-401, next());
        // With the stored login cleared, the same request fails with a code of its own.
        proxy.accountInfoManager.clear();
        TVSTSKM.requestUniAccess(PRODUCT_ID, "dsn-1", "music", "play", null, callback1());
        assertEquals(-233004, next());
    }

    @Test
    public void loginAndProfileAreStoredAndCleared() {
        // The WX login written in signIn is already stored under these preference names and keys,
        // with the platform saved as its enum ordinal.
        SharedPreferences account = context.getSharedPreferences("dm_core_account", Context.MODE_PRIVATE);
        assertEquals("wx-token", account.getString("wx_accesstoken", null));
        assertEquals(ELoginPlatform.WX.ordinal(), account.getInt("dm_core_login_platform", -1));
        proxy.userInfoManager.writeInfo(1, "http://head", "Nick", "123");
        assertEquals("Nick", context.getSharedPreferences("wxuserdata", Context.MODE_PRIVATE).getString("wx_nickname", null));
        // Writing a QQ login blanks the stored WX token and stores the qq-app id that signIn
        // passed to registerApp.
        proxy.accountInfoManager.writeQQOpenInfo("tvs-2", "qq-open", "qq-token", "qq-refresh", 100L);
        assertEquals("", account.getString("wx_accesstoken", null));
        assertEquals("qq-app", account.getString("qqopen_appid", null));
        // A QQ login with an empty open id leaves the previous qq-token in place.
        proxy.accountInfoManager.writeQQOpenInfo("tvs-3", "", "t", "r", 1L);
        assertEquals("qq-token", proxy.accountInfoManager.getAccessToken());
        // Logout sets the stored platform to -1, leaves no login platform, and blanks the saved
        // nickname.
        proxy.logout();
        assertEquals(-1, account.getInt("dm_core_login_platform", 0));
        assertNull(proxy.accountInfoManager.getLoginPlatform());
        assertEquals("", context.getSharedPreferences("wxuserdata", Context.MODE_PRIVATE).getString("wx_nickname", null));
        // After logout, writeInfo does not bring back a nickname.
        proxy.userInfoManager.writeInfo(1, "h", "n", "p");
        assertEquals("", proxy.userInfoManager.nickName);
    }

    @Test
    public void switchingTheEnvironmentRefreshesTheStoredLogin() throws Exception {
        proxy.setLoginEnv(ELoginEnv.TEST);
        assertEquals(RunEnvType.Gamma, RunEnv.get().getEnvType());
        proxy.setLoginEnv(ELoginEnv.FORMAL);
        assertEquals(RunEnvType.IDC, RunEnv.get().getEnvType());
        TvsCloudStandIn.Account account = cloud.accounts.get("wx-open");
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until the stored token moves off wx-token. The asserts below still
        // fail if the deadline passed first.
        while ("wx-token".equals(proxy.accountInfoManager.getAccessToken()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertNotEquals("wx-token", account.accessToken);
        assertEquals(account.accessToken, proxy.accountInfoManager.getAccessToken());
        assertEquals(account.tvsId, proxy.accountInfoManager.tvsId);
    }

    @Test
    public void bindingADeviceThroughTheWupTransport() throws Exception {
        TVSDevice device = new TVSDevice();
        device.productID = PRODUCT_ID;
        device.dsn = "dsn-9";
        device.pushID = "push-9";
        device.bindType = TVSDeviceBindType.SDK_SPEAKER;
        // WupBindingApi works through the proxy's context, so the binding is made as the signed-in
        // WX account.
        WupBindingApi api = new WupBindingApi(proxy.context);
        TVSCallback callback = new TVSCallback() {
            @Override
            public void onSuccess() {
                results.add("bound");
            }

            @Override
            public void onError(int code) {
                results.add(code);
            }
        };
        api.bindDevice(device, callback);
        assertEquals("bound", next());
        assertEquals("wx-open", cloud.bindings.get("push-9").request.strAcctId);
        proxy.accountInfoManager.writeQQOpenInfo("tvs-2", "qq-open", "qq-token", "qq-refresh", 100L);
        api.bindDevice(device, callback);
        assertEquals(-404, next());
    }

    /**
     * Polls the condition every 20 ms for up to 10 s, for API calls that take no callback.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("no answer from the cloud");
            Thread.sleep(20);
        }
    }

    @Test
    public void speechOptionsMembershipAndReportsThroughTheWupTransport() throws Exception {
        TVSDevice device = new TVSDevice();
        device.productID = PRODUCT_ID;
        device.dsn = "dsn-5";
        device.pushID = "push-5";
        device.bindType = TVSDeviceBindType.SDK_SPEAKER;
        new WupBindingApi(proxy.context).bindDevice(device, new TVSCallback() {
            @Override
            public void onSuccess() {
                results.add("bound");
            }

            @Override
            public void onError(int code) {
                results.add(code);
            }
        });
        // The device has to be bound first, since the speech setting is read back from its
        // binding.
        assertEquals("bound", next());
        cloud.addSpeechOption("voice-2", "Second");
        new WupAiSpeechApi(proxy.context).setDeviceAiSpeech(device, "voice-2");
        await(() -> "voice-2".equals(cloud.bindings.get("push-5").speechId));
        cloud.addMember("wx-open", "2026-01-01 00:00:00", "2027-01-01 00:00:00");
        new WupMemberApi(proxy.context).getMemberStatus("app-key", "dev", 0);
        await(() -> cloud.calls.contains("AppLogicServer.queryMemberStatus"));
        ReportManager.getInstance().uploadLogZipFile("log.zip", new byte[]{1, 2, 3}, new AIAccountBaseInfo(), new AIDeviceBaseInfo());
        await(() -> cloud.logFiles.containsKey("log.zip"));
        // A request the transport cannot deliver is filed as an exception report.
        String server = System.getProperty(RunEnv.SERVER_SETTING);
        // Pointing the server setting at port 1 on localhost makes the next request undeliverable.
        // The sleep gives it time to fail before the setting is restored.
        System.setProperty(RunEnv.SERVER_SETTING, "127.0.0.1:1");
        new WupMemberApi(proxy.context).getDeviceStatus("app-key", "dev", 0);
        Thread.sleep(500);
        System.setProperty(RunEnv.SERVER_SETTING, server);
        NewReportManager.getInstance().report(new ExceptionReport(1, "flush"));
        await(() -> cloud.exceptionReports.size() == 2);
        assertTrue(cloud.exceptionReports.get(0).contains("queryDeviceStatus"));
    }
}
