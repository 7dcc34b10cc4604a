/*
 * Reads two settings for the usability mini app from the "cubeBiz:config" node of the Tangram
 * configuration service and logs each value it returns. Both methods look the service up again
 * through MicroContext on every call and share no state. A call therefore reflects whatever
 * configuration the service holds at that moment.
 */
package com.calverex.smart.device.info.utils;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

public class CubeBizDynamicUtil {
    private static final String TAG = "device_info_CubeBizDynamicUtil";

    private static final String TANGRAM_CONFIG_KEY_supportUsabilityMiniApp = "supportUsabilityMiniApp";
    private static final String TANGRAM_CONFIG_KEY_usabilityMiniAppUrl = "usabilityMiniAppUrl";

    public static final String TANGRAM_CONFIG = "cubeBiz:config";

    /**
     * 获取异常处置小程序 URL
     */
    public static String getUsabilityMiniAppUrl() {
        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());

        // Falls back to null when the key is absent, so callers must handle a missing URL.
        String usabilityMiniAppUrl = service.path(TANGRAM_CONFIG).valueString(TANGRAM_CONFIG_KEY_usabilityMiniAppUrl, null);
        CacheAndLogHelper.logInfo("tangram usabilityMiniAppUrl: ", usabilityMiniAppUrl, TAG);

        return usabilityMiniAppUrl;
    }

    /**
     * 是否支持异常处置小程序
     */
    public static boolean supportUsabilityMiniApp() {
        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());

        // Defaults to false, so the mini app counts as unsupported unless the configuration sets
        // the key.
        boolean supportUsabilityMiniApp = service.path(TANGRAM_CONFIG).valueBoolean(TANGRAM_CONFIG_KEY_supportUsabilityMiniApp, false);
        CacheAndLogHelper.logInfoFlag("tangram supportUsabilityMiniApp: ", TAG, supportUsabilityMiniApp);

        return supportUsabilityMiniApp;
    }
}
