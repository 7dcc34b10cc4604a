// Stand-in for Fresco (not served): a drawee's controller, the image it shows (a URI, or a
// pipeline request that the image pipeline fetches and decodes) and who is told.
package com.facebook.drawee.interfaces;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public interface DraweeController {
    Uri getUri();

    default ControllerListener<? super ImageInfo> getControllerListener() {
        return null;
    }

    default com.facebook.imagepipeline.request.ImageRequest getImageRequest() {
        return null;
    }
}
