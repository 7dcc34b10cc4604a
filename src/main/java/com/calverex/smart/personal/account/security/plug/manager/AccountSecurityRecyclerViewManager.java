/*
 * Binds a RecyclerView to a new AccountSecurityListAdapter filled with the given UI delegates, and
 * forwards later item lists to that adapter through IListView.
 */
package com.calverex.smart.personal.account.security.plug.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.personal.account.security.plug.adapter.AccountSecurityListAdapter;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.view.IListView;

import java.util.List;

public class AccountSecurityRecyclerViewManager implements IListView {
    private AccountSecurityListAdapter mAdapter;
    private RecyclerView mRVList;

    /**
     * Runs the two-argument init first so that mRVList is set before the layout manager is applied
     * to it.
     */
    public void init(RecyclerView recyclerView, List<BaseUIDelegate> list, RecyclerView.LayoutManager layoutManager) {
        init(recyclerView, list);
        this.mRVList.setLayoutManager(layoutManager);
    }

    @Override // com.calverex.smart.uispec.list.view.IListView
    public void updateDataNotify(List<IUIItemBean> list) {
        // Needs an earlier init call: before it, mAdapter is null and this call throws
        // NullPointerException.
        this.mAdapter.updateDataNotify(list);
    }

    /**
     * Each call builds a fresh adapter, so calling init again drops the earlier adapter and its
     * data.
     */
    public void init(RecyclerView recyclerView, List<BaseUIDelegate> list) {
        this.mRVList = recyclerView;
        this.mAdapter = new AccountSecurityListAdapter();
        this.mAdapter.setDelegates(list);
        this.mRVList.setAdapter(this.mAdapter);
    }
}
