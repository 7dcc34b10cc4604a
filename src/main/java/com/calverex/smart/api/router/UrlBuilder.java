/*
 * Carries one navigation request: a context, a target URL, a Bundle of extras, a request code (-1
 * unless set), an optional origin URL and a weakly held fragment. Setters return the same instance
 * so calls can be chained. The copy constructor gives the copy its own Bundle, so extras added to
 * the copy do not land in the source's Bundle.
 */
package com.calverex.smart.api.router;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class UrlBuilder {
    public Bundle params = new Bundle();
    public Context context;
    public int requestCode = -1;
    public String target;
    /**
     * Held weakly so the builder does not keep the fragment alive; stays null until
     * setCurrentFragment is called.
     */
    private WeakReference<Fragment> fragmentWref;
    public String originUrl;

    public UrlBuilder(Context ctx, String url) {
        this.context = ctx;
        this.target = url;
    }

    /**
     * The given Bundle is stored as is, not copied, so later putExtras or putString calls write
     * into the caller's Bundle.
     */
    public UrlBuilder(Context ctx, String url, String originUrl, int requestCode, Bundle
            bundle) {
        this.context = ctx;
        this.target = url;
        this.originUrl = originUrl;
        this.requestCode = requestCode;
        this.params = bundle;
    }

    public UrlBuilder(Context ctx, String url, String originUrl) {
        this.context = ctx;
        this.target = url;
        this.originUrl = originUrl;
    }

    /**
     * The fragment reference is not carried over, so a copy has no current fragment until
     * setCurrentFragment is called on it.
     */
    public UrlBuilder(UrlBuilder urlBuilder) {
        this.target = urlBuilder.target;
        this.params = new Bundle(urlBuilder.params);
        this.context = urlBuilder.context;
        this.requestCode = urlBuilder.requestCode;
        this.originUrl = urlBuilder.originUrl;
    }

    public WeakReference<Fragment> getCurrentFragment() {
        return fragmentWref;
    }


    public UrlBuilder setCurrentFragment(Fragment fragment) {
        this.fragmentWref = new WeakReference<Fragment>(fragment);
        return this;
    }

    /**
     * A null bundle is ignored; keys already in params are overwritten by the incoming values.
     */
    public UrlBuilder putExtras(Bundle bundle) {
        if (bundle != null) {
            this.params.putAll(bundle);
        }
        return this;
    }


    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public UrlBuilder putString(String name, String value) {
        this.params.putString(name, value);
        return this;
    }
}
