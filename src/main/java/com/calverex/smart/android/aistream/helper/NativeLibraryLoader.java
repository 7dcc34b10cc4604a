/*
 * Copies a native library bundled on the classpath under /native/ into a temporary file and loads
 * it with System.load, at most once per class loader. load() is synchronized and guarded by the
 * static loaded flag. getLibrarySuffix picks the temp file's extension from the os.name system
 * property.
 */
package com.calverex.smart.android.aistream.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.time.ThrowHelper;

public class NativeLibraryLoader {
    private static final String LIBRARY_BASE_NAME = "network-android";
    /**
     * Set only after System.load succeeds, so a failed attempt leaves it false and a later call
     * tries again.
     */
    private static boolean loaded = false;

    private static String getLibrarySuffix() {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("mac")) return ".dylib";
        if (os.contains("linux")) return ".so";
        if (os.contains("win")) return ".dll";
        ThrowHelper.throwIllegalState("Unsupported OS: " + os);
        return null;
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        try {
            // mapLibraryName adds the platform prefix and suffix, e.g. on Linux "network-android"
            // becomes "libnetwork-android.so", which is the resource name looked up below.
            String libName = System.mapLibraryName(LIBRARY_BASE_NAME);

            if (libName.contains("..") || libName.contains("/") || libName.contains("\\")) {
                throw new SecurityException("Invalid library name: " + libName);
            }

            String libPath = "/native/" + libName;
            InputStream in = NativeLibraryLoader.class.getResourceAsStream(libPath);
            if (in == null) {
                throw new RuntimeException("Native library not found: " + libPath);
            }

            // The temp name is "lib", random characters, then the OS-specific suffix, so each
            // process extracts its own copy.
            File temp = File.createTempFile("lib", getLibrarySuffix());
            // The extracted copy is removed when the JVM exits.
            temp.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            in.close();
            System.load(temp.getAbsolutePath());
            loaded = true;
        } catch (Exception e) {
            // Every failure, including a missing resource, is rethrown wrapped, and loaded stays
            // false.
            throw new RuntimeException("Failed to load native library", e);
        }
    }
}
