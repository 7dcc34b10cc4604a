// Stand-in for Fresco (not served): an ImageView that shows its controller's or a given URI
// (file, content, android.resource and res URIs; a given http URI is not fetched). A controller
// built from an ImageRequest has the image pipeline fetch and decode it (http(s) included), but a
// res URI's image shows at once. The controller's listener is told once the final image shows.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public com.facebook.drawee.generic.GenericDraweeHierarchy getHierarchy() {
        return new com.facebook.drawee.generic.GenericDraweeHierarchy(this);
    }

    public DraweeController getController() {
        return controller;
    }

    public SimpleDraweeView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context);
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        Uri uri = controller == null ? null : controller.getUri();
        if (controller != null && controller.getImageRequest() != null && uri != null
                && !com.facebook.common.util.UriUtil.LOCAL_RESOURCE_SCHEME.equals(uri.getScheme())) {
            setImageDrawable(null);
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                    .fetchDecodedImage(controller.getImageRequest(), getContext())
                    .subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(android.graphics.Bitmap bitmap) {
                            if (SimpleDraweeView.this.controller == controller) {
                                setImageBitmap(bitmap);
                                finalImageSet(controller);
                            }
                        }

                        @Override
                        protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        }
                    }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
            return;
        }
        setImageURI(uri);
        finalImageSet(controller);
    }

    private void finalImageSet(DraweeController controller) {
        final android.graphics.drawable.Drawable shown = getDrawable();
        if (controller != null && controller.getControllerListener() != null && shown != null) {
            controller.getControllerListener().onFinalImageSet(String.valueOf(controller.getUri()),
                    new com.facebook.imagepipeline.image.ImageInfo() {
                        @Override
                        public int getWidth() {
                            return shown.getIntrinsicWidth();
                        }

                        @Override
                        public int getHeight() {
                            return shown.getIntrinsicHeight();
                        }
                    }, shown instanceof android.graphics.drawable.Animatable ? (android.graphics.drawable.Animatable) shown : null);
        }
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null ? null : Uri.parse(uri));
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && (uri.getScheme() == null || uri.getScheme().startsWith("http"))) {
            return;
        }
        if (uri != null && com.facebook.common.util.UriUtil.LOCAL_RESOURCE_SCHEME.equals(uri.getScheme())) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            return;
        }
        super.setImageURI(uri);
    }

    public void setActualImageResource(int resourceId) {
        setImageResource(resourceId);
    }
}
