/*
 * Shows an animated drawable through Fresco, tinted with the theme's M1 color, and sizes itself
 * once the image is ready. Each constructor fixes mWidth and mHeight first, then init builds a
 * controller that loads the drawable by resource URI, auto-plays it, and on the final image writes
 * those sizes into the layout params.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.DisplayUtil;

public class GifLoadingView extends SimpleDraweeView {

    /**
     * Default edge length in dp, converted to pixels for both width and height when no attribute
     * supplies one.
     */
    private static final int LENGTH_DEFAULT = 30;

    private int mWidth;
    private int mHeight;

    public GifLoadingView(Context context) {
        super(context);
        mWidth = mHeight = DisplayUtil.dp2px(context, LENGTH_DEFAULT);
        init();
    }

    public GifLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultLength = DisplayUtil.dp2px(context, LENGTH_DEFAULT);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GifLoadingView);
        mWidth = typedArray.getDimensionPixelOffset(R.styleable.GifLoadingView_gif_loading_view_width, defaultLength);
        // Each missing attribute falls back to the default on its own, so only one side may be
        // overridden.
        mHeight = typedArray.getDimensionPixelOffset(R.styleable.GifLoadingView_gif_loading_view_height, defaultLength);
        typedArray.recycle();
        init();
    }

    public GifLoadingView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        mWidth = mHeight = DisplayUtil.dp2px(context, LENGTH_DEFAULT);
        init();
    }

    private void init() {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Runs after loading, so by then the view must have layout params from its parent.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
                setLayoutParams(layoutParams);
            }
        };
        // SRC_IN keeps the drawable's alpha and replaces its colors with the theme color.
        setColorFilter(ThingTheme.INSTANCE.getM1(), PorterDuff.Mode.SRC_IN);
        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();

        Uri uri = Uri.parse("res://" + getContext().getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade);
        pipelineDraweeControllerBuilder.setUri(uri);
        pipelineDraweeControllerBuilder.setAutoPlayAnimations(true);
        pipelineDraweeControllerBuilder.setControllerListener(listener);
        setController(pipelineDraweeControllerBuilder.build());
    }

}
