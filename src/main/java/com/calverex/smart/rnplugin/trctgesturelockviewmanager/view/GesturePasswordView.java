/*
 * A square FrameLayout that builds its gesture content lazily on the first measure pass. The
 * ContentView and its drawing layer are added at that point. The callback stored by
 * setGestureCallBack is then handed on, so it reaches the content whether it was set before or
 * after the first measure. getContent returns null until that first pass.
 */
package com.calverex.smart.rnplugin.trctgesturelockviewmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GesturePasswordView extends FrameLayout {
    private ContentView content;
    private Drawl.GestureCallBack mCallBack;

    public GesturePasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GesturePasswordView(@NonNull Context context) {
        super(context);
    }

    public ContentView getContent() {
        return content;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Built here rather than in a constructor. The drawing layer is added first, so the
        // content view sits above it.
        if (content == null) {
            content = new ContentView(getContext());
            addView(content.getDrawl());
            addView(content);
            content.setGestureCallBack(mCallBack);
        }
        if (content != null) {
            content.measure(widthMeasureSpec, widthMeasureSpec);
        }
        // square view: both sides take the width
        int height = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(height, height);
    }

    public void setGestureCallBack(Drawl.GestureCallBack mCallBack) {
        this.mCallBack = mCallBack;
        if (content != null) {
            content.setGestureCallBack(mCallBack);
        }
    }
}
