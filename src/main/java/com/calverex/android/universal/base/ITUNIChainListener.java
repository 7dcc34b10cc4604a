package com.calverex.android.universal.base;

import com.calverex.android.universal.base.bean.TUNIReportBean;

/**
 * A report listener that takes the whole report bean.
 */
public interface ITUNIChainListener extends ITUNIPluginCallListener {
    void call(TUNIReportBean reportBean);
}
