/*
 * Holds a section heading row: update writes the bean's text into the menu_list_title view found
 * once in the constructor.
 */
package com.calverex.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;

public class SubHeadingViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public SubHeadingViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.menu_list_title);
    }

    public void update(Context context, SubHeadingTextBean bean) {
        titleView.setText(bean.getText());
    }
}
