/*
 * Base for RecyclerView adapters that keeps its own list of items, the item layout resource and an
 * inflater for subclasses' view holders. The item count is the size of that list.
 */
package com.calverex.smart.uispecs.component.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a copy of its items, with the item layout and an inflater. */
public abstract class BaseArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    protected final int mResource;
    protected final LayoutInflater mInflater;
    protected List<T> mData;

    public BaseArrayAdapter(Context context, int resource, List<T> data) {
        mContext = context;
        mResource = resource;
        mInflater = LayoutInflater.from(context);
        // Copies the list, so later changes to the caller's list do not reach the adapter; null
        // becomes an empty list with a count of zero.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    /**
     * Returns the adapter's own copy, so edits to it change what the adapter counts.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Same copy rule as the constructor; nothing here notifies the adapter, so the caller must
     * signal the change afterwards.
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
