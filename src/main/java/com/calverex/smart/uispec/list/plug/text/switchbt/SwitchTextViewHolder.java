/*
 * Fills a toggle row from a SwitchTextBean: the title, the switch state and its content
 * description. update also stores the bean as the switch's tag, which is how the delegate's shared
 * listener finds the row's bean.
 */
package com.calverex.smart.uispec.list.plug.text.switchbt;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public class SwitchTextViewHolder extends AbsTextViewHolder<SwitchTextBean> {

    private final TextView titleView;
    private final SwitchButton sSb;

    public SwitchTextViewHolder(View convertView) {
        super(convertView);
        this.titleView = convertView.findViewById(R.id.menu_list_title);
        this.sSb =  convertView.findViewById(R.id.sb_subtitle);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public SwitchButton getsSb() {
        return sSb;
    }

    @Override
    public void update(SwitchTextBean data) {
        super.update(data);

        sSb.setTag(data);
        titleView.setText(data.getText());
        // The switch is changed only when it disagrees with the bean. For example, with the bean
        // open and the switch unchecked, it is set checked immediately, without animation.
        if (data.isOpen()) {
            if (!sSb.isChecked()) {
                sSb.setCheckedImmediately(data.isOpen());
            }
        } else {
            if (sSb.isChecked()) {
                sSb.setCheckedImmediately(data.isOpen());
            }
        }
        sSb.setContentDescription(data.getText());
    }

    public void updateSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        sSb.setOnCheckedChangeListener(listener);
    }
}
