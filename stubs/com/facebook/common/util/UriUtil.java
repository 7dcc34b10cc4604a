// Stand-in for Fresco (not served): the URI of an app resource, as SimpleDraweeView shows it.
package com.facebook.common.util;

import android.net.Uri;

public final class UriUtil {
    public static final String LOCAL_RESOURCE_SCHEME = "res";

    private UriUtil() {
    }

    public static Uri getUriForResourceId(int resourceId) {
        return new Uri.Builder().scheme(LOCAL_RESOURCE_SCHEME).path(String.valueOf(resourceId)).build();
    }
}
