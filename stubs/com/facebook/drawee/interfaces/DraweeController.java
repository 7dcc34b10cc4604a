// Stand-in for Fresco (not served): a drawee's controller, the image it shows.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    Uri getUri();
}
