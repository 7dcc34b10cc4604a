/*
 * Holds the views of one clickable text row: a container, a title and a red dot. When the holder
 * is built, it tints the more drawable shown in iv_more with a theme color. update runs the base
 * update first, then writes the bean's text into the title and shows the dot only while the bean
 * reports something new.
 */
package com.calverex.smart.uispec.list.plug.text.clickable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;

public class ClickableTextViewHolder extends AbsTextViewHolder<ClickableTextBean> {
    private final View mView;
    private final TextView titleView;
    private ImageView ivRedDot;

    public ClickableTextViewHolder(View convertView) {
        super(convertView);
        this.mView = convertView.findViewById(R.id.fl_item);
        this.titleView = convertView.findViewById(R.id.menu_list_title);
        this.ivRedDot = convertView.findViewById(R.id.iv_red_dot);
        TextView iv_more = convertView.findViewById(R.id.iv_more);
        // Only the third of the four slots gets the more drawable, and ColorStateList.valueOf
        // gives it the theme's N6 color in every view state.
        TextViewDrawableShader.setDrawable(iv_more, new Drawable[]{null, null, convertView.getContext().getDrawable(R.drawable.baselist_text_more), null}, ColorStateList.valueOf(ThingTheme.INSTANCE.B6().getN6()));
    }

    public ImageView getIvRedDot() {
        return ivRedDot;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getmView() {
        return mView;
    }

    @Override
    public void update(ClickableTextBean data) {
        super.update(data);
        titleView.setText(data.getText());
        // GONE rather than INVISIBLE, so a hidden dot takes no space. Both branches are set, so a
        // holder filled earlier from another bean never keeps that bean's dot.
        ivRedDot.setVisibility(data.hasNew() ? View.VISIBLE : View.GONE);
    }
}
