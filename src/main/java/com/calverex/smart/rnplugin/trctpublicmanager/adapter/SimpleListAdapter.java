/*
 * Feeds a list of text rows. setData copies the items and the default name, then tells the list to
 * redraw. getView shows each item's String.valueOf text and bolds the row whose text equals
 * defaultName. Each row's id is its position.
 */
package com.calverex.smart.rnplugin.trctpublicmanager.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rows of a bottom list dialog: one text a row, the default one in bold. */
public class SimpleListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> data = new ArrayList<>();
    private String defaultName;

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not shown.
     */
    public void setData(List<Object> items, String defaultName) {
        data.clear();
        data.addAll(items);
        this.defaultName = defaultName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only if it is a TextView; otherwise a new one is made.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 16 dp in pixels: at density 2.0 this is 32 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        Object item = data.get(position);
        text.setText(String.valueOf(item));
        // The match is by text, so the item 5 matches defaultName "5". A null defaultName bolds no
        // row, because String.valueOf never returns null.
        text.setTypeface(null, String.valueOf(item).equals(defaultName) ? Typeface.BOLD : Typeface.NORMAL);
        return text;
    }
}
