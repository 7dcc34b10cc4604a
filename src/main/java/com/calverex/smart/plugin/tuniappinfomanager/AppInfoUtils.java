/*
 * Static helpers that gather app and user context: remote configuration values, the build
 * environment, region, country and language codes, app identity fields, asset text, and the
 * launcher icon as a bitmap or Base64 string. Several lookups fall back to fixed defaults or empty
 * strings when the backing service, context or user is unavailable. readAssetFile and getAppIcon
 * instead return null on failure.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.base.utils.ThingCountryUtils;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.smart.utils.ApplicationUtil;
import com.calverex.smart.utils.StringUtils;
import com.calverex.stencil.debug.AbstractDebugConfigService;

import debug.DebugLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppInfoUtils {
    public static final String WA = "Y29tLnRlbmNlbnQubW0=";
    public static final String WXD = "aHR0cHM6Ly9zai5xcS5jb20vYXBwZGV0YWlsL2NvbS50ZW5jZW50Lm1t";
    public static final String QA = "Y29tLnRlbmNlbnQubW9iaWxlcXE=";
    public static final String QD = "aHR0cHM6Ly9zai5xcS5jb20vYXBwZGV0YWlsL2NvbS50ZW5jZW50Lm1vYmlsZXFx";
    public static final String QMA = "Y29tLnRlbmNlbnQucXFtdXNpYw==";
    public static final String QMD = "aHR0cHM6Ly9zai5xcS5jb20vbXlhcHAvZGV0YWlsLmh0bT9hcGtOYW1lPWNvbS50ZW5jZW50LnFxbXVzaWM=";

    /**
     * Returns an empty string when TangramApiService is not registered.
     */
    public static String getConfigByKeysReturnString(String path,String key){
        TangramApiService tangram = (TangramApiService)MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());
        if(tangram != null){
            return tangram.path(path).valueString(key);
        }
        return "";
    }

    /**
     * The built-in default from getDefaultConfigByKey is used both when the service is missing and
     * as the fallback value passed to valueBoolean.
     */
    public static boolean getConfigByKeysReturnBoolean(String path,String key){
        TangramApiService tangram = (TangramApiService)MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());
        if(tangram != null){
            return tangram.path(path).valueBoolean(key,getDefaultConfigByKey(path,key));

        }

        return getDefaultConfigByKey(path,key);
    }
    /**
     * Joins path and key with ":" and returns true for only two path:key pairs. For example, path
     * "oem:config" and key "open_device_network" give "oem:config:open_device_network", which is
     * true.
     */
    private static boolean getDefaultConfigByKey(String path,String key){
        String pathKey = DebugLogger.concat(path,":",key);
        if(pathKey.equals("oem:config:open_device_network") || pathKey.equals("deviceBiz:deviceDetail:demotionDeviceDetailMini")){
            return true;
        }
        return false;
    }
    /**
     * Maps the debug environment name to a code by case-insensitive substring match: Online gives
     * 2, Preview gives 1 and Daily gives 0. A missing debug service or any other name also gives
     * 2. Online is checked first, so a name containing both Online and Daily yields 2.
     */
    public static Integer getEnv() {
        String sysEnv = "Online";
        AbstractDebugConfigService service = MicroContext.findServiceByInterface(AbstractDebugConfigService.class.getName());
        if (service != null) {
            sysEnv = service.getEnv().name();
        }
        if (sysEnv.toLowerCase().contains("Online".toLowerCase())) {
            return 2;
        } else if (sysEnv.toLowerCase().contains("Preview".toLowerCase())) {
            return 1;
        } else if (sysEnv.toLowerCase().contains("Daily".toLowerCase())) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Prefers the network layer's region. Only when that is empty does it read the logged-in
     * user's domain region, and it may still return null or empty.
     */
    public static String getRegionCode() {
        String area = ThingSmartNetWork.getRegion();
        if (TextUtils.isEmpty(area) && getUser() != null && getUser().getDomain() != null) {
            area = getUser().getDomain().getRegionCode();
        }
        return area;
    }

        /**
         * Tries the SIM country code, then the network one, each with "+" stripped, so "+49"
         * becomes "49". Only when both are empty does it fall back to the user's phone code.
         */
        public static String getCountryCode() {
            String countryCode = ThingCountryUtils.getCountryCodeBySim("").replace("+", "");
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = ThingCountryUtils.getCountryCodeByNetwork("").replace("+", "");
            }
            if (TextUtils.isEmpty(countryCode) && getUser() != null) {
                countryCode = getUser().getPhoneCode();
            }
            return countryCode;
    }


    /**
     * An empty locale, or one that is Simplified Chinese (contains hans, or equals zh_cn or zh-cn
     * ignoring case), collapses to zh. Other values such as zh_TW or en are returned as given.
     */
    public static String getLanguage() {
        String softLocaleDesc = ThingUtil.getLang(MicroContext.getApplication());
        String desc = StringUtils.toLowerCase(softLocaleDesc, null);
        if (TextUtils.isEmpty(softLocaleDesc)
                || TextUtils.isEmpty(desc)
                || desc.contains("hans")
                || "zh_cn".equalsIgnoreCase(softLocaleDesc)
                || "zh-cn".equalsIgnoreCase(softLocaleDesc)) {
            softLocaleDesc = "zh";
        }

        return softLocaleDesc;
    }

    /**
     * Returns null when the user aggregation plugin or its core manager is unavailable, which the
     * callers above check for.
     */
    private static User getUser() {
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (plugin != null) {
            IUser coreManager = plugin.getUserCoreManager();
            if (coreManager != null) {
                return coreManager.getUser();
            }
        }
        return null;
    }
    public static String getAppClientId(){
        return ThingSmartNetWork.mAppId;

    }
    /**
     * Returns an empty string for a null context; otherwise the label is resolved from the package
     * name.
     */
    public static synchronized String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        return ApplicationUtil.getApplicationName(context.getPackageName());
    }
    public static String getAppPackageName(Context context) {
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }
    public static String getAppScheme(Context context) {
        if (context != null) {
            return context.getString(R.string.app_scheme);
        }
        return "";
    }
     /**
      * Lines are joined with their line breaks dropped. An IOException from opening or reading
      * returns null rather than partial text.
      */
     public static String readAssetFile(Activity activity, String fileName) {
        AssetManager assetManager = activity.getAssets();
        StringBuilder contentStringName = new StringBuilder();
        try {
            try (InputStream inputStream = assetManager.open(fileName);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

                String line;
                while ((line = reader.readLine()) != null) {
                    contentStringName.append(line);
                }
            }
            return contentStringName.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    @SuppressLint({"GetApplicationNameUseError"})
    public static synchronized Bitmap getAppIcon(Context context) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            Drawable icondrawable = pm.getApplicationIcon(info);
            // Adaptive icons are drawn at their intrinsic size onto an ARGB_8888 bitmap. Any other
            // drawable is cast to BitmapDrawable, and a failed cast or lookup returns null through
            // the catch.
            if (icondrawable instanceof AdaptiveIconDrawable) {
                Bitmap bm = Bitmap.createBitmap(icondrawable.getIntrinsicWidth(), icondrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas adapCanvas = new Canvas(bm);
                icondrawable.setBounds(0, 0, adapCanvas.getWidth(), adapCanvas.getHeight());
                icondrawable.draw(adapCanvas);
                return bm;
            }
            return ((BitmapDrawable)icondrawable).getBitmap();
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Encodes the bitmap as WEBP at quality 90, then as Base64 with default flags, which inserts
     * line breaks. A null bitmap or an IOException returns null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        String base64 = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                base64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != baos) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

}
