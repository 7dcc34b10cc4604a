/*
 * Keeps firmware packages in an "ota" folder under the app's private files directory, and checks a
 * package against an expected MD5 by streaming it through MessageDigest and comparing hex strings
 * without regard to case.
 */
package com.calverex.smart.panel.newota.utils;

import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Firmware packages downloaded for devices upgraded over their own hotspot. */
public class Md5Utils {
    /** Where the packages are saved. */
    public static String getOtaPackageDir() {
        File dir = new File(MicroContext.getApplication().getFilesDir(), "ota");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Whether the file at path exists and its MD5 (hex) is md5. */
    public static boolean verifyPackageFile(String path, String md5) {
        // A null or empty path or hash, a missing file or a directory all answer false before
        // anything is opened.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5) || !new File(path).isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps the leading zero, so byte 0x0a gives "0a" and the 16-byte digest
                // gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
