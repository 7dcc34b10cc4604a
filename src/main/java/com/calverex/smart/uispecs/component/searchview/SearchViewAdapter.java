/*
 * RecyclerView adapter that shows each ISearchBean's display name in a row. An optional listener
 * reports the clicked row's view and position. setDatas replaces the contents and refreshes every
 * row.
 */
package com.calverex.smart.uispecs.component.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;

import java.util.ArrayList;
import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.SearchViewHolder> {
    private List<ISearchBean> datas = new ArrayList<>();
    private Context mContext;
    private ListOnItemClickListener mOnItemClickListener;

    public SearchViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchViewHolder holder, int position) {

        ISearchBean ISearchBean = datas.get(position);
        if (ISearchBean != null) {
            holder.tv_name.setText(ISearchBean.getShowName());
        } else {
            holder.tv_name.setText("");
        }
        // The click handler is attached only if a listener is set at bind time. Rows bound before
        // setListOnItemClickListener get no handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the row to its normal background shape before reporting the click.
                    holder.itemView.setBackgroundResource(R.drawable.uispecs_shape_search_item_bg_normal);
                    // Reads the position when the click happens rather than using the bound
                    // position, so it reflects the current layout.
                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes of the item's root element are
        // not applied.
        View view = View.inflate(mContext, R.layout.uispesc_item_search_view, null);
        return new SearchViewHolder(view);
    }


    public class SearchViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public SearchViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Copies the elements into the adapter's own list, then redraws all rows.
     */
    public void setDatas(List<ISearchBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public interface ListOnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public void setListOnItemClickListener(ListOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
