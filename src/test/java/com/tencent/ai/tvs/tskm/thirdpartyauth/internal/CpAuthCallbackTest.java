package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpCredential;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tvscloud.TvsCloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class CpAuthCallbackTest {
    private final TvsCloudStandIn cloud = new TvsCloudStandIn();
    private final BlockingQueue<String> page = new LinkedBlockingQueue<>();
    private final WebControllerAgent web = new WebControllerAgent() {
        @Override
        public void sendSuccessResult(String productId, String dsn) {
            page.add("ok " + dsn);
        }

        @Override
        public void sendErrorResult(int code, String productId, String errorTips, String dsn) {
            page.add(code + " " + errorTips);
        }
    };

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void qqMusicLoginBindsTheAccountToTheDevice() throws Exception {
        cloud.start();
        cloud.addAccount(ELoginPlatform.toInternalEnum(ELoginPlatform.WX), "wx-open", "wx-token", "wx-refresh");
        LoginProxy.getInstance().registerApp(RuntimeEnvironment.getApplication(), "wx-app", "qq-app");
        LoginProxy.getInstance().accountInfoManager.writeWxInfo("tvs-1", "wx-open", "wx-token", "wx-refresh", 7200L, "union");
        TVSDevice device = new TVSDevice();
        device.productID = "aaaaaaaaaaaaaaaa:bbbbbbbbbbbbbbbb";
        device.dsn = "dsn-1";
        // The callback is built with null as its first argument, the page stub, and the device's
        // product id and dsn.
        CpAuthCallback callback = new CpAuthCallback(null, web, device.productID, "dsn-1", device);

        callback.onSuccess(new CpCredential(ThirdPartyCp.QQ_MUSIC, "music-app", "music-open", "music-token"));
        assertEquals("ok dsn-1", page.poll(10, TimeUnit.SECONDS));
        // Skill bindings are filed under the product id and dsn joined by a bar, then under a
        // skill id. The QQ music credential's open id becomes the binding's acctId.
        assertEquals("music-open", cloud.skillBindings.get("aaaaaaaaaaaaaaaa:bbbbbbbbbbbbbbbb|dsn-1")
                .get("caabf231-e655-11e7-8130-68cc6ea8c1f8").getString("acctId"));

        // The failure needs no cloud call. Its message reaches the page wrapped as errMsg in a
        // JSON error tip.
        callback.onFailure(3, "cancelled");
        // The queue is polled without waiting, so the error result must already be there when
        // onFailure returns.
        assertEquals("3 {\"errMsg\":\"cancelled\"}", page.poll());
    }
}
