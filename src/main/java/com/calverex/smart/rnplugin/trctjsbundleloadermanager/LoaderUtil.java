package com.calverex.smart.rnplugin.trctjsbundleloadermanager;

import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.global.model.TarGz;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Checks and unpacks a downloaded JS bundle package (.tar.gz). */
class LoaderUtil {

    /** Whether the file's MD5, in hex, is md5 (either case). */
    static boolean isMD5Match(File file, String md5) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    /** Unpacks the archive into destDir, then deletes it; false when either fails. */
    static boolean unZipAndDeleteSrcFile(String srcPath, String destDir) {
        return TarGz.unTargzFile(srcPath, destDir) && FileUtil.deleteFileSafely(new File(srcPath));
    }
}
