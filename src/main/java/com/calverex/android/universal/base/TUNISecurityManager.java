package com.calverex.android.universal.base;

/**
 * Handed in by the container: decides which file paths a mini app may not touch, and whether such
 * a path is refused or only reported.
 */
public interface TUNISecurityManager {
    boolean isPathDangerous(String path);

    boolean interceptDangerousPath();

    void reportDangerousPath(String pluginName, String apiName, String path);
}
