package com.tencent.ai.tvs.env;

/**
 * The account platforms a user logs in with. The ordinal is what AccountInfoManagerImpl stores;
 * the internal value is the account type the TVS cloud's structs carry (eAcctType).
 */
public enum ELoginPlatform {
    WX(0),
    QQOpen(1);

    private final int internalValue;

    ELoginPlatform(int internalValue) {
        this.internalValue = internalValue;
    }

    public static int toInternalEnum(ELoginPlatform platform) {
        return platform.internalValue;
    }

    /** null for a value that names no platform. */
    public static ELoginPlatform fromInternalEnum(int value) {
        for (ELoginPlatform platform : values()) {
            if (platform.internalValue == value) return platform;
        }
        return null;
    }
}
