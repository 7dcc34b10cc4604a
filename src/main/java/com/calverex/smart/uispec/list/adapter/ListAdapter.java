/*
 * Feeds a list of IUIItemBean to a RecyclerView through the adapter-delegates library. Delegates
 * are registered with the inherited delegatesManager and also recorded in mDelegates, so
 * reloadDelegates can remove exactly that set from the manager before registering a new one.
 * updateDataNotify swaps in a new item list and redraws every row.
 */
package com.calverex.smart.uispec.list.adapter;

import androidx.collection.SparseArrayCompat;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

import kotlin.time.ThrowHelper;

public class ListAdapter extends ListDelegationAdapter<List<IUIItemBean>> {

    private List<BaseUIDelegate> mDelegates = new ArrayList<>();

    /**
     * 更换代理
     */
    public void reloadDelegates(List<BaseUIDelegate> delegatesList) {
        for (BaseUIDelegate delegate : mDelegates) {
            SparseArrayCompat delegates = delegatesManager.delegates;
            if (null != delegate) {
                // Looked up by value, because the manager's SparseArrayCompat is keyed by view
                // type, not by delegate.
                int index = delegates.indexOfValue(delegate);
                if (index >= 0) {
                    delegates.removeAt(index);
                }
            } else {
                ThrowHelper.throwNullPointer("AdapterDelegate is null");
                return;
            }
        }
        // Cleared before setDelegates, which appends, so afterwards mDelegates holds only the new
        // set.
        mDelegates.clear();
        setDelegates(delegatesList);
    }

    public void setDelegates(List<BaseUIDelegate> delegatesList) {
        // Appends, then registers only the delegates passed in this call.
        mDelegates.addAll(delegatesList);
        for (BaseUIDelegate delegate : delegatesList) {
            delegatesManager.addDelegate(delegate);
        }
    }

    public void updateDataNotify(List<IUIItemBean> list) {
        setItems(list);
        notifyDataSetChanged();
    }
}
