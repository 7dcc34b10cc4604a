package com.calverex.commonFileProvider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** The app's file provider: content URIs of the app's files that other apps may read. */
public class ThingUniFileProvider extends FileProvider {
    /** The provider's authority: the package name and ".thing.fileprovider". */
    public static String getDefaultAuthority(Context context) {
        return context.getPackageName() + ".thing.fileprovider";
    }

    public static Uri getUriForFileWithDefaultAuthor(Context context, File file) {
        return getUriForFile(context, getDefaultAuthority(context), file);
    }
}
