// Stand-in for Fresco (not served): builds a controller for an image URI or pipeline request.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private Uri uri;
    private ImageRequest request;
    private ControllerListener<? super ImageInfo> listener;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        this.request = request;
        return setUri(request == null ? null : request.getSourceUri());
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The flag is ignored here; Fresco's builder would start animated images playing on their own.
     */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        return this;
    }

    public DraweeController build() {
        final Uri built = uri;
        final ImageRequest builtRequest = request;
        final ControllerListener<? super ImageInfo> told = listener;
        return new DraweeController() {
            @Override
            public Uri getUri() {
                return built;
            }

            @Override
            public ControllerListener<? super ImageInfo> getControllerListener() {
                return told;
            }

            @Override
            public ImageRequest getImageRequest() {
                return builtRequest;
            }
        };
    }
}
