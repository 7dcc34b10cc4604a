package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * What a plug-in knows of the container that calls it: its Android context, its channel (RN,
 * mini app), the container's environment and extras, and the security manager the container
 * hands in (may be null).
 */
public class TUNIContext {
    private Context context;
    private final TUNIChannelType channel;
    private TUNIExtraEnv extraEnv = new TUNIExtraEnv();
    private Bundle extraBundle = new Bundle();
    private TUNISecurityManager securityManager;

    public TUNIContext(Context context, TUNIChannelType channel) {
        this.context = context;
        this.channel = channel;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public void setOrigin(Context context) {
        this.context = context;
    }

    public TUNIChannelType getChannel() {
        return channel;
    }

    public TUNIExtraEnv getExtraEnv() {
        return extraEnv;
    }

    public void setExtraEnv(TUNIExtraEnv extraEnv) {
        this.extraEnv = extraEnv;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public void setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
    }

    public TUNISecurityManager getSecurityManager() {
        return securityManager;
    }

    public void setSecurityManager(TUNISecurityManager securityManager) {
        this.securityManager = securityManager;
    }

    /**
     * The id of the mini app (or panel) the container runs: the environment id.
     */
    public String getAppId() {
        return extraEnv == null ? null : extraEnv.getEnvId();
    }
}
