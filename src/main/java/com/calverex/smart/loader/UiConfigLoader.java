package com.calverex.smart.loader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The style configs of the widget kit by theme id: asset ui_style_config/ID.json read into the
 * widget's config bean; an id with no file has no config.
 */
public class UiConfigLoader {
    private static final String UI_CONFIG_PATH = "ui_style_config/";

    public static Object getConfig(String themeId, Class<?> clazz) {
        if (TextUtils.isEmpty(themeId)) {
            return null;
        }
        try (InputStream in = MicroContext.getApplication().getAssets().open(UI_CONFIG_PATH + themeId + ".json")) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            return JSON.parseObject(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8), clazz);
        } catch (IOException e) {
            L.d("UiConfigLoader", "no style config " + themeId);
            return null;
        }
    }
}
