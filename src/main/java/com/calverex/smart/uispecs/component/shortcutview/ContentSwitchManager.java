/*
 * Renders one on/off switch row inside a shortcut dialog, backed by a ContentTypeSwitchBean that
 * holds the starting state, optional per-state labels and the pending change. User taps toggle the
 * state, write it back to the bean and notify the listener, while setData repaints from outside
 * without touching the bean. Every change goes through the private setSwitchStatus, which keeps
 * the frame selection, knob tint and label in step with chooseStatus.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class ContentSwitchManager extends IShortcutContentManager {
    private LinearLayout llSwitch;
    private FrameLayout flSwitch;
    private ImageView ivSwitchCenter;
    private TextView tvStatus;

    private ContentTypeSwitchBean bean;

    private boolean chooseStatus;
    private IDialogListener listener;

    /**
     * Repaints only: the bean's stored state and currentObject stay as they were, and no listener
     * fires.
     */
    public void setSwitchStatus(boolean chooseStatus) {
        this.chooseStatus = chooseStatus;
        setSwitchStatus();
    }

    public ContentSwitchManager(Context mContext, ContentTypeSwitchBean bean, IDialogListener listener) {
        super(mContext, EaaUtils.isAccessibilityModeEnabled() ?
                R.layout.uipsecs_layout_family_dialog_content_switch_eaa : R.layout.uipsecs_layout_family_dialog_content_switch, null);
        // bean and listener are assigned before initView because it reads the bean's state and
        // installs a click handler that uses the listener.
        this.bean = bean;
        this.listener = listener;
        initView();
    }

    private void initView() {
        llSwitch = (LinearLayout) mContentView.findViewById(R.id.ll_switch);
        flSwitch = (FrameLayout) mContentView.findViewById(R.id.fl_switch);
        ivSwitchCenter = (ImageView) mContentView.findViewById(R.id.iv_switch_center);
        tvStatus = (TextView) mContentView.findViewById(R.id.tv_status);
        chooseStatus = bean.isChooseStatus();
        setSwitchStatus();

        llSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored entirely unless the listener is a ConfirmReturnListener, so
                // with any other listener the user cannot toggle the switch.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    chooseStatus = !chooseStatus;
                    bean.setChooseStatus(chooseStatus);
                    // currentObject holds the value only while it differs from the bean's first
                    // value. With first true, a tap to false stores false, and a second tap back
                    // to true clears it to null, which the dismiss handler treats as no change.
                    if(bean.getFirst() != (boolean) (Boolean) getData()){
                        bean.setCurrentObject(getData());
                    }else{
                        bean.setCurrentObject(null);
                    }

                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onChange(bean.getPosition(), getData());
                    setSwitchStatus();
                }
            }
        });
    }

    private void setSwitchStatus() {
        flSwitch.setSelected(chooseStatus);
        // SRC_IN tints only the knob image's drawn pixels, with a different theme color for on and
        // off.
        ivSwitchCenter.setColorFilter(chooseStatus ? ThingTheme.INSTANCE.getB4() : ThingTheme.INSTANCE.B4().getN3(), PorterDuff.Mode.SRC_IN);

        // Labels are looked up by the current boolean. A missing map or an empty label blanks the
        // text rather than leaving the other state's label showing.
        if (bean.getSwitchStatus() != null && !TextUtils.isEmpty(bean.getSwitchStatus().get(chooseStatus))) {
            tvStatus.setText(bean.getSwitchStatus().get(chooseStatus));
        } else {
            tvStatus.setText("");
        }

    }

    @Override
    public Object getData() {
        return chooseStatus;
    }

    @Override
    public void setData(Object object,IDpParser parser) {
        // Null and non-Boolean values are ignored, so the current state stays on screen.
        if (object == null) {
            return;
        }

        if (object instanceof Boolean) {
            this.setSwitchStatus((Boolean) object);
        }
    }
}
