/*
 * RecyclerView adapter that shows a copied array of strings as tappable text rows. The first row
 * hides its divider and can use a top-rounded background. Every other row restores the background
 * its holder captured when it was created. The text colour comes from a colour resource id, with 0
 * or less falling back to the title colour. A tap reports the row position to the ItemClick
 * listener when one is set.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {

    private ItemClick itemClick;

    private Context mContext;
    private String[] items;
    private boolean isFirstItemTopCorner = false;//第一个有圆角
    private int textColor;

    @Override
    public int getItemCount() {
        // items is a copy made in the constructor and is never replaced, so the count is fixed.
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int i) {
        // Row 0 has no divider above it, and with isFirstItemTopCorner it gets the top-corner
        // background.
        if (i == 0) {
            holder.mDivider.setVisibility(View.INVISIBLE);
            if (isFirstItemTopCorner) {
                holder.mtv.setBackgroundResource(R.drawable.uispecs_dialog_select_top_corner_bg);
            }
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
            // Recycled holders may have shown row 0 with the corner background, so other rows put
            // back the saved default.
            holder.mtv.setBackground(holder.mDefaultBg);
        }
        holder.mtv.setText(items[i]);
        // textColor is passed to getColor as a resource id; 0, the value from the two-argument
        // constructor, selects the title colour.
        holder.mtv.setTextColor(mContext.getResources().getColor(textColor <= 0 ? R.color.uispecs_text_color_title : textColor));
        ViewUtil.preventRepeatedClick(holder.mtv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is what the listener receives; with no
                // listener set, taps do nothing.
                if (itemClick != null)
                    itemClick.onItemClick(i);
            }
        });
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int layoutId = EaaUtils.isAccessibilityModeEnabled()?
                R.layout.uipsecs_item_family_dialog_content_text_eaa:
                R.layout.uipsecs_item_family_dialog_content_text;
        // The row is inflated with no parent, and the layout is chosen by the accessibility mode
        // when each holder is created.
        return new TextViewHolder(View.inflate(mContext, layoutId, null));
    }

    public TextAdapter(String[] items, Context context, int textColor) {
        this(items, context);
        this.textColor = textColor;
    }

    public TextAdapter(String[] items, Context context, int textColor, boolean isFirstItemTopCorner) {
        this(items, context, textColor);
        this.isFirstItemTopCorner = isFirstItemTopCorner;
    }

    public TextAdapter(String[] items, Context context) {
        // The array is cloned, so later changes to the caller's array do not show, and a null
        // array throws NullPointerException.
        this.items = items.clone();
        this.mContext = context;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView mtv;
        private View mDivider;
        private Drawable mDefaultBg;

        public TextViewHolder(View itemview) {
            super(itemview);
            mtv = itemview.findViewById(R.id.tv);
            // The row's original background is saved here so that onBindViewHolder can restore it
            // after row 0 replaces it.
            mDefaultBg = mtv.getBackground();
            mDivider = itemview.findViewById(R.id.divider);
        }
    }

    public void setListener(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void onItemClick(int pos);
    }

}
