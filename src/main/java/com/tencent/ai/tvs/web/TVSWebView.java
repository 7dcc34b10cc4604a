/*
 * A FrameLayout that, when constructed, adds a TMSWebView filling it and wraps that same view in a
 * TVSWebController. The one- and two-argument constructors chain down to the three-argument one
 * with null attributes and style 0, so every instance gets both.
 */
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ai.tvs.web.tms.TMSWebView;

public class TVSWebView extends FrameLayout {
    public final TVSWebController controller;

    public TVSWebView(@NonNull Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TMSWebView tmsView = new TMSWebView(context);
        // MATCH_PARENT in both directions, so the web view fills this layout.
        this.addView(tmsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        this.controller = new TVSWebController(tmsView);
    }

    public TVSWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVSWebView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Returns the controller created in the constructor, the same instance on every call.
     */
    @Nullable
    public TVSWebController getController() {
        return this.controller;
    }
}
