package com.calverex.smart.login.core.entity;

/** One social login button: the platform's tag (e.g. "social_google") and its icon. */
public class SocialLoginItemEntity {
    private final String tag;
    private final int icon;

    public SocialLoginItemEntity(String tag, int icon) {
        this.tag = tag;
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public int getIcon() {
        return icon;
    }
}
