/*
 * Binds SwitchTextBean items to toggle rows and turns a switch flip into a callback carrying the
 * row's bean. The constructor builds one operator, whose listenerBind attaches a single shared
 * checked-change listener to a holder. That listener reads the bean back from the switch's tag,
 * which SwitchTextViewHolder.update sets. It writes the new state and the button into the bean,
 * then calls the OnSwitchListener if one is set.
 */
package com.calverex.smart.uispec.list.plug.text.switchbt;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispecs.R;

public class SwitchTextUIDelegate extends BaseUIDelegate<SwitchTextBean, SwitchTextViewHolder> {

    private IOperator mOperator;
    private OnSwitchListener mOnSwitchListener = null;
    private CompoundButton.OnCheckedChangeListener mSwitchListener;

    @Override
    public void updateViewHolder(SwitchTextViewHolder holder, SwitchTextBean position) {
        holder.update(position);
    }

    public SwitchTextUIDelegate(Context context) {
        super(context);
        // The operator is built before mSwitchListener is assigned. This works because
        // listenerBind reads the field each time it is called, not when the operator is created.
        this.mOperator = new IOperator<SwitchTextViewHolder>() {
            @Override
            public void listenerBind(SwitchTextViewHolder o) {
                if (mSwitchListener != null) {
                    o.updateSwitchListener(mSwitchListener);
                }
            }
        };

        mSwitchListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag is the only link from the shared listener to a row, so it must have been
                // set by the holder's update before the user flips the switch.
                final SwitchTextBean bean = (SwitchTextBean) buttonView.getTag();
                bean.setOpen(isChecked);
                bean.setmButton(buttonView);

                if (mOnSwitchListener != null) {
                    mOnSwitchListener.onSwitchChanged(bean);
                }
            }
        };
    }

    @Nullable
    @Override
    public IOperator generateOperator() {
        return mOperator;
    }

    @Override
    public SwitchTextViewHolder generateViewHolder(View view) {
        return new SwitchTextViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_switch2;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean item) {
        return item instanceof SwitchTextBean;
    }

    public void setOnSwitchListener(OnSwitchListener mOnSwitchListener) {
        this.mOnSwitchListener = mOnSwitchListener;
    }
}
