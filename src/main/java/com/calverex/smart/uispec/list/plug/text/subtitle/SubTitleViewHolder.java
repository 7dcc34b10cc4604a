/*
 * Holds the title and subtitle views of a subtitle row and fills them from a
 * SubTitleClickableBean. The tinted more drawable is attached to the subtitle view itself, so the
 * arrow sits at the end of the subtitle text rather than in a separate view.
 */
package com.calverex.smart.uispec.list.plug.text.subtitle;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;

public class SubTitleViewHolder extends AbsTextViewHolder<SubTitleClickableBean> {

    private TextView title;
    private TextView subTitle;

    public SubTitleViewHolder(View convertView) {
        super(convertView);
        this.title = convertView.findViewById(R.id.menu_list_title);
        this.subTitle  = convertView.findViewById(R.id.menu_list_sub_title);
        //更多
        TextViewDrawableShader.setDrawable(subTitle, new Drawable[]{null, null, convertView.getContext().getDrawable(R.drawable.baselist_text_more), null}, ColorStateList.valueOf(ThingTheme.INSTANCE.B6().getN6()));
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public void update(SubTitleClickableBean data) {
        super.update(data);
        title.setText(data.getText());
        // An empty or null subtitle is written as an empty string, so a holder filled earlier from
        // another bean loses its old text while the arrow drawable stays.
        if (TextUtils.isEmpty(data.getSubTitle())) {
            subTitle.setText("");
        } else {
            subTitle.setText(data.getSubTitle());
        }

    }
}
