// Stand-in for Fresco (not served): builds a controller for an image URI.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private Uri uri;
    private ImageRequest request;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        this.request = request;
        this.uri = request == null ? null : request.getSourceUri();
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        return this;
    }

    public DraweeController build() {
        final Uri built = uri;
        final ImageRequest builtRequest = request;
        return new DraweeController() {
            @Override
            public Uri getUri() {
                return built;
            }

            @Override
            public ImageRequest getImageRequest() {
                return builtRequest;
            }
        };
    }
}
