/*
 * Produces a display form of an e-mail address or phone number with part of it replaced by
 * asterisks, using fixed patterns for short values.
 */
package com.calverex.smart.personal.account.security.plug.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.audio.ListTextHelper;

import text.DebugLogger;

import unnamed.StringHelper;

public class PrivacyUtils {
    // Masks part of an e-mail address or a phone number; a "-" separated prefix is kept as is
    @NonNull
    public static String hideInfo(@Nullable String str) {
        // Null gives an empty string, keeping the NonNull return.
        if (str == null) {
            return "";
        }
        if (str.contains("@")) {
            String[] parts = str.split("@");
            String name = parts[0];
            String domain = "@" + parts[1];
            if (name.length() >= 7) {
                StringBuilder sb = new StringBuilder();
                ListTextHelper.appendSubstring(sb, 0, name, 3, "****");
                return sb.append(name.substring(7)).append(domain).toString();
            }
            // Names of 4 to 6 characters keep all but their last four, so "abcde" becomes "a****".
            // Names of 1, 2 or 3 characters become that many asterisks.
            return name.length() > 3 ? name.substring(0, name.length() - 4) + "****" + domain : name.length() == 1 ? "*" + domain : name.length() == 2 ? "**" + domain : "***" + domain;
        }
        String prefix = "";
        // Text before the first "-" becomes the prefix and only the next part is masked; for
        // "a-b-c", "c" is dropped.
        if (str.contains("-")) {
            String[] parts = str.split("-");
            prefix = StringHelper.appendAndBuild(new StringBuilder(), parts[0], "-");
            str = parts[1];
        }
        if (str.length() >= 7) {
            StringBuilder sb = DebugLogger.newBuilder(prefix);
            ListTextHelper.appendSubstring(sb, 0, str, 3, "****");
            return sb.append(str.substring(7)).toString();
        }
        // Up to 4 characters become the prefix plus "****"; 5 or 6 characters keep all but the
        // last four, so "123456" gives "12****".
        return str.length() <= 4 ? prefix.concat("****") : DebugLogger.newBuilder(prefix).append(str.substring(0, str.length() - 4)).append("****").toString();
    }
}
