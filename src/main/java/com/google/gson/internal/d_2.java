package com.google.gson.internal;

import com.calverex.smart.android.common.utils.L;

/** Outlined log helper of the app's module proxy (not Gson's). */
public abstract class d_2 {
    public static void z(String message) {
        L.e("APIManager:TUNIModuleInvokeProxy", message);
    }
}
