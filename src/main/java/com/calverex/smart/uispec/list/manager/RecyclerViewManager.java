/*
 * Connects a RecyclerView to a fresh ListAdapter and forwards delegate reloads and data updates to
 * it. One of the init overloads must run first, because reloadDelegates and updateDataNotify
 * dereference mAdapter. Each init call builds a new adapter, so delegates registered on the
 * previous one are dropped with it.
 */
package com.calverex.smart.uispec.list.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.adapter.ListAdapter;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.view.IListView;

import java.util.List;

public class RecyclerViewManager implements IListView {
    private ListAdapter mAdapter;
    private RecyclerView mRVList;
    public RecyclerViewManager() {
    }

    public void init(RecyclerView rvList, List<BaseUIDelegate> delegatesList) {
        mRVList = rvList;
        mAdapter = new ListAdapter();
        mAdapter.setDelegates(delegatesList);
        mRVList.setAdapter(mAdapter);
    }

    /**
     * Registers no delegates, so any items shown before a reloadDelegates call have no delegate to
     * match.
     */
    public void init(RecyclerView rvList, RecyclerView.LayoutManager layoutManager) {
        mRVList = rvList;
        mAdapter = new ListAdapter();
        mRVList.setAdapter(mAdapter);
        mRVList.setLayoutManager(layoutManager);
    }

    /**
     * The layout manager is set after the adapter, which the two-argument init has already
     * attached.
     */
    public void init(RecyclerView rvList, List<BaseUIDelegate> delegatesList, RecyclerView.LayoutManager layoutManager) {
        init(rvList, delegatesList);
        mRVList.setLayoutManager(layoutManager);
    }

    /**
     * 刷新代理
     */
    public void reloadDelegates(List<BaseUIDelegate> delegatesList) {
        mAdapter.reloadDelegates(delegatesList);
    }

    @Override
    public void updateDataNotify(List<IUIItemBean> data) {
        mAdapter.updateDataNotify(data);
    }
}
