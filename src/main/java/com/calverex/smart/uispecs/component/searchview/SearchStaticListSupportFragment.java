/*
 * Keeps a full list of beans and shows, in a ListView, the subset whose filter names contain a
 * search term, or an empty-result message when nothing matches. setDatas stores the full set.
 * updateFilterData(String) filters that set case-insensitively and passes the matches to the
 * adapter. The list overloads take an already filtered list instead. The adapter and views exist
 * only after onCreateView, so updates made earlier only change allDatas or are skipped. Item
 * clicks hand the adapter's bean to the registered listener.
 */
package com.calverex.smart.uispecs.component.searchview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calverex.smart.uispecs.R;

import java.util.ArrayList;
import java.util.List;

public class SearchStaticListSupportFragment extends Fragment {

    private ListView mListView;
    private SearchListViewAdapter mAdapter;
    private TextView mTvEmpty;
    private List<ISearchBean> allDatas = new ArrayList<>();
    private OnItemSelectListener mListener;

    @Deprecated
    public void updateFilterData(List<ISearchBean> deviceBeanList) {
        if (mAdapter != null) {
            mAdapter.setDatas(deviceBeanList);
        }
        // An empty filter makes the empty message appear without a quoted term.
        showContentView(deviceBeanList.size(), "");
    }

    public void updateFilterData(List<ISearchBean> deviceBeanList, String filter) {
        if (mAdapter != null) {
            mAdapter.setDatas(deviceBeanList);
        }
        showContentView(deviceBeanList.size(), filter);
    }

    private void showContentView(int deviceSize, String filter) {
        // Returns early before onCreateView has run, when neither view exists yet.
        if (mTvEmpty == null || mListView == null) {
            return;
        }
        /*显示无搜索设备界面*/
        if (deviceSize == 0) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(filter)) {
                mTvEmpty.setText(getString(R.string.no_search_result));
            } else {
                // For example, the filter lamp gives the no-result text followed by a space and
                // "lamp" in quotes.
                mTvEmpty.setText(getString(R.string.no_search_result)
                        + " \"" + filter + "\"");
            }
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uispecs_fragment_search_static_list, container, false);

        mListView = (ListView) view.findViewById(R.id.lv_search_static_list);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_config_fragment_search_no_device_tv);
        mAdapter = new SearchListViewAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // Keep the parent from intercepting touches so the list itself can scroll
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false still lets the ListView handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The bean comes from the adapter's current filtered list, not from allDatas.
                    mListener.onItemSelect(mAdapter.getItem(position));
                }
            }
        });
        return view;
    }

    public void setDatas(List<ISearchBean> allDatas) {
        // A null argument is ignored and the previous set is kept. Nothing shown is refreshed
        // until updateFilterData runs.
        if (allDatas != null) {
            this.allDatas.clear();
            this.allDatas.addAll(allDatas);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(ISearchBean bean);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mListener = listener;
    }

    public void updateFilterData(String filter) {
        ArrayList<ISearchBean> filterDatas = new ArrayList<>();

        // An empty filter leaves filterDatas empty, so the empty message appears instead of the
        // whole list.
        if (!TextUtils.isEmpty(filter)) {
            for (ISearchBean bean : allDatas) {
                if (bean != null && bean.getFilterName() != null) {
                    for (String name : bean.getFilterName()) {
                        // Both sides are upper-cased, so kit matches Kitchen Light. The break
                        // stops a bean from being added twice when several of its names match.
                        if (name.toUpperCase().contains(filter.toUpperCase())) {
                            filterDatas.add(bean);
                            break;
                        }
                    }
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.setDatas(filterDatas);
        }
        showContentView(filterDatas.size(), filter);
    }
}
