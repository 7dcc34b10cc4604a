/*
 * Holds a spacer row whose view is resized, and tinted when a colour is set, from an EmptyBean
 * each time update is called.
 */
package com.calverex.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    /** The spacer takes the bean's height (dp) and colour; colour 0 leaves the background. */
    public void update(Context context, EmptyBean bean) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Converts dp to pixels with rounding, e.g. 8 dp at density 2.75 gives 22 px.
        int height = Math.round(bean.getHeightDp() * context.getResources().getDisplayMetrics().density);
        // A view that has no layout params yet gets new full-width ones.
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        itemView.setLayoutParams(params);
        if (bean.getColor() != 0) {
            itemView.setBackgroundColor(context.getColor(bean.getColor()));
        }
    }
}
