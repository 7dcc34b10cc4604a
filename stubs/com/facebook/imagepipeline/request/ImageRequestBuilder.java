// Stand-in for Fresco (not served): builds an ImageRequest (decoding is all at once here).
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private final Uri source;
    private ResizeOptions resizeOptions;

    private ImageRequestBuilder(Uri source) {
        this.source = source;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri source) {
        return new ImageRequestBuilder(source);
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    /**
     * The flag is ignored here; Fresco would show a progressive JPEG in stages while it loads.
     */
    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(source, resizeOptions);
    }
}
