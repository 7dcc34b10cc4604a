package com.calverex.smart.uispec.list.plug.text.clickable;

import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;

/** A row that reports clicks on it to an {@link OnTextItemClickListener}. */
public interface IClickAble {
    IOperator generateOperator();

    void setOnTextItemClickListener(OnTextItemClickListener listener);
}
