/*
 * Binds a ButtonTextBean's text onto the row's single button view.
 */
package com.calverex.smart.uispec.list.plug.text.button;

import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;

public class ButtonTextViewHolder extends AbsTextViewHolder<ButtonTextBean> {
    private final TextView buttonView;

    public ButtonTextViewHolder(View itemView) {
        super(itemView);
        // The layout needs a view with the menu_list_title id; otherwise buttonView is null and
        // update fails.
        buttonView = itemView.findViewById(R.id.menu_list_title);
    }

    public TextView getButtonView() {
        return buttonView;
    }

    @Override
    public void update(ButtonTextBean data) {
        // Super first, so the tag holds the bean for click handling.
        super.update(data);
        buttonView.setText(data.getText());
    }
}
