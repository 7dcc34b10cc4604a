/*
 * Stand-in for adapterdelegates4 (not served): a small working replacement, called members only.
 * Keeps the delegates by view type and hands each row to the first delegate that claims it.
 */
package com.hannesdorfmann.adapterdelegates4;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class AdapterDelegatesManager<T> {
    public SparseArrayCompat<AdapterDelegate<T>> delegates = new SparseArrayCompat<>();

    /** Registers under the next free view type; a delegate already registered is not added again. */
    public AdapterDelegatesManager<T> addDelegate(AdapterDelegate<T> delegate) {
        if (delegates.indexOfValue(delegate) >= 0) {
            return this;
        }
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) {
            viewType++;
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new NullPointerException("No AdapterDelegate added that matches item at position " + position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + viewType);
        }
        return delegate.onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        AdapterDelegate<T> delegate = delegates.get(holder.getItemViewType());
        if (delegate == null) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + holder.getItemViewType());
        }
        delegate.onBindViewHolder(items, position, holder, payloads != null ? payloads : Collections.emptyList());
    }
}
