/*
 * Abstract micro service that PackConfig.getService finds by its class name; each overload returns
 * a ConfigValueGetter for one path, optionally with a host: an Activity, a FragmentActivity, or a
 * Fragment.
 */
package com.calverex.smart.thingtangramapi;

import android.app.Activity;
import android.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.api.service.MicroService;

/** The remote config service: the values of one config path ("module:group:key"). */
public abstract class TangramApiService extends MicroService {

    public abstract ConfigValueGetter path(String path);

    public abstract ConfigValueGetter path(Activity activity, String path);

    /**
     * AndroidX Fragment is spelled out in full because android.app.Fragment holds the short
     * imported name.
     */
    public abstract ConfigValueGetter path(androidx.fragment.app.Fragment fragment, String path);

    public abstract ConfigValueGetter path(FragmentActivity fragmentActivity, String path);

    public abstract ConfigValueGetter path(Fragment fragment, String path);
}
