/*
 * Base class for list row delegates. A subclass supplies its layout, the test for which beans it
 * handles, how to build and fill its ViewHolder, and an optional IOperator. The adapter-delegates
 * library calls isForViewType to pick the delegate for a position, onCreateViewHolder to inflate
 * the layout, and onBindViewHolder to bind. Binding attaches the operator, fills the holder, then
 * reports the holder and bean to any HolderViewListener.
 */
package com.calverex.smart.uispec.list.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;

import java.util.List;

public abstract class BaseUIDelegate<T extends IUIItemBean, V extends RecyclerView.ViewHolder>
        extends AdapterDelegate<List<IUIItemBean>> {
    protected Context mContext;
    private LayoutInflater mLayoutInflater;

    private boolean hasOperatorInit = false;
    private IOperator mOperator;
    protected HolderViewListener<V, T> mHolderViewListener;

    public interface HolderViewListener<V extends RecyclerView.ViewHolder, T extends IUIItemBean> {

        void onGetHolder(V holder, T data);
    }

    public BaseUIDelegate(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public abstract int getLayoutResId();

    public abstract boolean isUIItemBeanYouT(IUIItemBean uiItemBean);

    @Nullable
    public abstract IOperator generateOperator();

    public abstract V generateViewHolder(View view);

    public abstract void updateViewHolder(V holder, T bean);

    @Override
    public boolean isForViewType(
            @NonNull List<IUIItemBean> items,
            int position
    ) {
        return isUIItemBeanYouT(items.get(position));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        V holder = generateViewHolder(mLayoutInflater.inflate(getLayoutResId(), parent, false));
        // Only AbsTextViewHolder holders get the listener at creation, and they get whatever
        // mHolderViewListener is at that moment. A listener set later still reaches each row
        // through onGetHolder at bind.
        if (holder instanceof AbsTextViewHolder) {
            ((AbsTextViewHolder) holder).setHoldViewInterface(mHolderViewListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(
            @NonNull List<IUIItemBean> items,
            int position,
            @NonNull RecyclerView.ViewHolder holder,
            @NonNull List<Object> payloads
    ) {
        // Nothing sets hasOperatorInit, and it is private, so generateOperator runs on every bind
        // and mOperator holds the latest result.
        if (!hasOperatorInit) {
            mOperator = generateOperator();
        }
        if (null != mOperator) {
            mOperator.listenerBind(holder);
        }
        // These casts are unchecked, so a ClassCastException follows if isUIItemBeanYouT accepts a
        // bean that is not a T, or if the holder is not a V.
        updateViewHolder((V) holder, (T) items.get(position));
        if (null != mHolderViewListener) {
            mHolderViewListener.onGetHolder((V) holder, (T) items.get(position));
        }
    }

    public void setHolderViewListener(HolderViewListener<V, T> holderViewListener) {
        mHolderViewListener = holderViewListener;
    }
}
