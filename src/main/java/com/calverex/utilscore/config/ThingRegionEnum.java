package com.calverex.utilscore.config;

/**
 * The region the app serves: mainland China or international; value is its name as the app shows it.
 */
public enum ThingRegionEnum {
    CHINA("China"),
    INTERNATION("International");

    private final String value;

    ThingRegionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
