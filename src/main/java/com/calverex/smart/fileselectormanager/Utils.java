/*
 * Has one static helper and no state. Callers get null for a null URI, a provider with no stream,
 * or a failed copy, and otherwise an absolute path they can open as an ordinary file.
 */
package com.calverex.smart.fileselectormanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The file path of a picked URI: a file URI's own path, else a copy in the cache folder. */
final class Utils {
    private Utils() {
    }

    static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // a provider without the display name column: keep the URI's last segment
        }
        // Copies go to cache/picked, and a later pick with the same name overwrites the earlier
        // copy.
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // getName keeps only the last path part, so a display name of ../a.txt still lands inside
        // picked as a.txt; a null name becomes file.
        File copy = new File(dir, new File(name == null ? "file" : name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return copy.getAbsolutePath();
    }
}
