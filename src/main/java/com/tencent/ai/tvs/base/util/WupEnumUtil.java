package com.tencent.ai.tvs.base.util;

import com.tencent.ai.tvs.env.ELoginPlatform;

/** Maps SDK enums to the values the TVS cloud's structs carry. */
public final class WupEnumUtil {
    private WupEnumUtil() {
    }

    /** The token type of a platform's access token: WeChat 0, QQ 1. */
    public static int getTokenType(ELoginPlatform platform) {
        return platform == ELoginPlatform.QQOpen ? 1 : 0;
    }
}
