package com.calverex.utilscore.config;

/**
 * The region the app serves: mainland China or international.
 */
public enum ThingRegionEnum {
    CHINA,
    INTERNATION
}
