package com.calverex.smart.uispecs.component.flowLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a FlowLayout its item views. A view made for a position is added to the layout once and
 * kept, so a later change binds the cached views again instead of making new ones.
 */
public abstract class FlowAdapter<VH extends FlowAdapter.ViewHolder> {
    private final List<VH> mCacheViews = new ArrayList<>();
    private OnAdapterDataChanged mOnAdapterDataChanged;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent, int position);

    public abstract void onBindViewHolder(VH holder, int position);

    /** The holder of position, made and added to parent the first time it is asked for. */
    public VH getView(ViewGroup parent, int position) {
        while (mCacheViews.size() <= position) {
            VH holder = onCreateViewHolder(parent, mCacheViews.size());
            parent.addView(holder.itemView);
            mCacheViews.add(holder);
        }
        return mCacheViews.get(position);
    }

    public int getCacheViewCount() {
        return mCacheViews.size();
    }

    public void setOnAdapterDataChanged(OnAdapterDataChanged onAdapterDataChanged) {
        mOnAdapterDataChanged = onAdapterDataChanged;
    }

    public void notifyDataSetChanged() {
        if (mOnAdapterDataChanged != null) {
            mOnAdapterDataChanged.onChange();
        }
    }

    public interface OnAdapterDataChanged {
        void onChange();
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
