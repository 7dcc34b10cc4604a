/*
 * Streams the archive through buffering, gunzip and tar reading in one pass. Each entry's
 * canonical target path is checked against destDir before anything is written. A directory entry
 * is created with mkdirs, and a file entry gets its parent folders and then its bytes. A false
 * result can leave the entries extracted so far on disk.
 */
package com.calverex.stencil.global.model;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/** Unpacks a .tar.gz archive. */
public final class TarGz {

    private TarGz() {
    }

    /** Unpacks into destDir; false when the archive cannot be read or an entry leaves destDir. */
    public static boolean unTargzFile(String archive, String destDir) {
        File dest = new File(destDir);
        try (TarInputStream in = new TarInputStream(new GZIPInputStream(new BufferedInputStream(new FileInputStream(archive))))) {
            // The trailing separator stops sibling folders from passing the prefix test. For
            // example, with dest /data/ui, an entry "../ui2/a" resolves to /data/ui2/a. That path
            // starts with "/data/ui" but not with "/data/ui/", so it is rejected.
            String root = dest.getCanonicalPath() + File.separator;
            TarEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    // Stops at the first escaping entry without removing files written before it.
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the parent folders because a tar file may list a file before, or
                // without, its directory entry.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    in.copyEntryContents(os);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
