/*
 * A static facade sends show calls to a replaceable IToast that starts as a DefaultToast; setToast
 * ignores null, so a delegate is always present.
 */
package com.calverex.utilscore.ui;

import android.content.Context;

public class ThingToastUtil {
    private static IToast iToast=new DefaultToast();

    public static void show(Context context, String text, int duration) {
        iToast.show(context, text, duration);
    }
    public static void setToast(IToast toast){
        if(toast==null)return;
        iToast=toast;
    }
    public static void show(Context context, String text) {
        iToast.show(context, text);
    }
}
