// Stand-in for Fresco (not served): a drawee's controller, the image it shows (a URI, or a
// pipeline request that the image pipeline fetches and decodes).
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    Uri getUri();

    default com.facebook.imagepipeline.request.ImageRequest getImageRequest() {
        return null;
    }
}
