/*
 * Static helpers for installing an offline web template: creating a directory, hex-encoding bytes
 * and unpacking a zip into a folder beside it.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** File helpers of the offline web template update. */
public final class OfflineFileUtil {
    private OfflineFileUtil() {
    }

    public static void prepareDirectory(String path) {
        // Creates missing parent folders too, and an existing directory leaves nothing to do.
        new File(path).mkdirs();
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes two lowercase digits per byte, high nibble first. The & 0xF strips sign
            // extension, so byte -85 (0xAB) gives "ab".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** Unpacks the zip into the "webtemplate" folder beside it; entries leaving that folder are skipped. */
    public static void unzip(File zip) throws IOException {
        File target = new File(zip.getParentFile(), "webtemplate");
        // The trailing separator stops a sibling such as webtemplate2 from passing the prefix
        // test.
        String root = target.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                // Entries whose resolved path lies outside the target, such as "../x", are
                // skipped.
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file, because a zip need not list directory
                // entries before their files.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
                }
            }
        }
    }
}
