/*
 * ListView adapter that shows one display name per row for a list of ISearchBean. setDatas copies
 * the caller's list into the adapter's own list and triggers a redraw. getView reuses recycled
 * rows through a holder stored in the view tag.
 */
package com.calverex.smart.uispecs.component.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {
    private List<ISearchBean> datas = new ArrayList<>();
    private Context mContext;

    public SearchListViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ISearchBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        SearchViewHolder searchViewHolder;
        // A new row is inflated and its TextView cached in the tag; a recycled row reads the
        // holder back, so findViewById is skipped.
        if (convertView == null) {
            searchViewHolder = new SearchViewHolder();
            view = View.inflate(mContext, R.layout.uispesc_item_search_view, null);
            searchViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(searchViewHolder);
        } else {
            view = convertView;
            searchViewHolder = (SearchViewHolder) view.getTag();
        }

        ISearchBean ISearchBean = datas.get(position);
        // A null entry sets empty text, so a recycled row does not keep the previous item's name.
        if (ISearchBean != null) {
            searchViewHolder.tv_name.setText(ISearchBean.getShowName());
        } else {
            searchViewHolder.tv_name.setText("");
        }
        return view;
    }


    /**
     * Copies the elements, so later edits to the caller's list do not change what the adapter
     * shows until setDatas is called again.
     */
    public void setDatas(List<ISearchBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public static class SearchViewHolder {
        TextView tv_name;
    }
}
