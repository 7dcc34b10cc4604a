/*
 * Caps the height of a RecyclerView at a pixel value by replacing the height spec with an AT_MOST
 * spec during measuring. The cap comes from an XML attribute or from setMaxHeight.
 */
package com.calverex.smart.activator.ui.kit.viewutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.ui.kit.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    /**
     * Reads no attributes, so the cap stays 0, meaning none, until setMaxHeight sets one.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Keeps the current value, 0 on this first read, when the attribute is unset.
        mMaxHeight = array.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight);
        array.recycle();
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Only a positive cap applies, and it replaces the parent's height spec entirely: a cap of
        // 500 px allows up to 500 even if the parent offered less.
        if (mMaxHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Takes effect on the next measure pass; this setter does not request a layout.
     */
    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }
}
