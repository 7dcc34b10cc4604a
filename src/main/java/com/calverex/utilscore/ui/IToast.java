package com.calverex.utilscore.ui;

import android.content.Context;

/** Shows a short message (ThingToastUtil). */
public interface IToast {
    void show(Context context, String info);

    void show(Context context, String info, int duration);
}
