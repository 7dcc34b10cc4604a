/*
 * One shared View.OnClickListener serves every row: the operator from generateOperator attaches it
 * when a holder is bound, and a click reads the bean back from the view's tag.
 */
package com.calverex.smart.uispec.list.plug.text.clickable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.TextBean;

/** Clicks on a bound row go to the listener with the row's bean (the row view's tag). */
public class Clickable implements IClickAble {
    /**
     * May be set or replaced after rows are bound, because the shared click reads it at click
     * time.
     */
    private OnTextItemClickListener mListener;

    private final View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set or the tag is not a TextBean.
            if (mListener != null && v.getTag() instanceof TextBean) {
                mListener.onClick((TextBean) v.getTag());
            }
        }
    };

    @Override
    public IOperator generateOperator() {
        return new IOperator<RecyclerView.ViewHolder>() {
            @Override
            public void listenerBind(RecyclerView.ViewHolder holder) {
                holder.itemView.setOnClickListener(mClick);
            }
        };
    }

    @Override
    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mListener = listener;
    }
}
