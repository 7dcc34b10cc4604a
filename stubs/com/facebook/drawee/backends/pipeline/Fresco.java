// Stand-in for Fresco (not served): the entry that hands out controller builders and the image pipeline.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {
    private static final ImagePipeline IMAGE_PIPELINE = new ImagePipeline();

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static ImagePipeline getImagePipeline() {
        return IMAGE_PIPELINE;
    }
}
