/*
 * Lays out adapter-supplied item views in rows that wrap, using Flexbox, and re-syncs them
 * whenever the adapter reports a change through onChange. setAdapter registers this layout as the
 * adapter's listener and runs dataChanged, which shows and binds the first getCount views and
 * hides any extra cached ones.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.calverex.smart.uispecs.component.flowLayout.FlowAdapter;
import com.calverex.smart.uispecs.component.util.ViewUtil;

public class FlowLayout extends FlexboxLayout implements FlowAdapter.OnAdapterDataChanged {

    private FlowAdapter mAdapter;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    private void dataChanged() {
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            //显示当前存在
            for (int i = 0; i < count; i++) {
                View itemView = mAdapter.getView(this, i).itemView;
                // Views made gone by an earlier, shorter list are made visible again before being
                // bound.
                ViewUtil.setViewVisible(itemView);
                mAdapter.onBindViewHolder(mAdapter.getView(this, i), i);
            }
            //不存在的界面,隐藏
            if (mAdapter.getCacheViewCount() > mAdapter.getCount()) {
                for (int i = mAdapter.getCount(); i < mAdapter.getCacheViewCount(); i++) {
                    ViewUtil.setViewGone(mAdapter.getView(this, i).itemView);
                }
            }
        }
    }

    private void init() {
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
    }

    public FlowAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onChange() {
        dataChanged();
    }

    public void setAdapter(FlowAdapter adapter) {
        if (this.mAdapter != null) {
            // Replacing an adapter drops the old children first; the new adapter must be non-null
            // because it is registered straight away.
            removeAllViews();
        }
        this.mAdapter = adapter;
        this.mAdapter.setOnAdapterDataChanged(this);
        dataChanged();
    }
}
