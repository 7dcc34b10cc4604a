package com.calverex.stencil.base.activity;

import android.app.Activity;
import android.view.View;

/** Gives a screen's content view its pad form (InternalActivity asks it only on a pad). */
public interface PadStyleAdapter {
    View modify(Activity activity, View view);
}
