/*
 * Launches the universal React Native panel for a product when its UiInfo type is "RN", carrying
 * optional extra data into the launch. The constructor captures the product id, i18n time, two
 * optional bundles and the callback; onDeal checks the type, builds a fresh launch bundle and
 * hands everything to PanelCallerUtils.gotoUniversalRNActivity. Other types return 2 so the next
 * check can try them.
 */
package com.calverex.smart.panelcaller.check.universalpanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.panelcaller.check.PanelCallerUtils;
import com.calverex.smart.sdk.bean.UiInfo;

public class RCTUniversalIntentDataCheck extends BaseClickDeal<UiInfo> {

    private static final String TAG = "RCTUniversalIntentDataCheck";
    private Context context;
    private String mPid;
    private long mI18nTime;
    private Bundle mLaunchExtraData;
    private Bundle mContextExtraData;

    public RCTUniversalIntentDataCheck(Context context,
                                       String pid,
                                       long i18nTime,
                                       @Nullable Bundle launchExtraData,
                                       @Nullable Bundle contextExtraData,
                                       IPanelCallerCallback panelCallerCallback
    ) {
        this.mLaunchExtraData = launchExtraData;
        this.mContextExtraData = contextExtraData;
        this.context = context;
        this.mPid = pid;
        this.mI18nTime = i18nTime;
        this.panelCallerCallback = panelCallerCallback;
    }

    /**
     * Nothing is started in the background, so there is nothing to cancel.
     */
    @Override
    public void onCancel() {
    }


    @Override
    public int onDeal(UiInfo uiInfo) {
        // TextUtils.equals treats a null type as not "RN", so a missing type passes on with 2.
        if (!TextUtils.equals("RN", uiInfo.getType())) {
            L.i(TAG, "uiInfo.getType() != RN");
            return 2;
        }

        // A new Bundle is built on each call, so the stored bundles are nested under keys and not
        // merged into each other.
        Bundle launchDataParams = new Bundle();
        // Each key is added only when its bundle is non-null; with both null the activity receives
        // an empty bundle, not missing keys with null values.
        if (mLaunchExtraData != null) {
            launchDataParams.putBundle("extraInfo",mLaunchExtraData);
        }
        if (mContextExtraData != null) {
            launchDataParams.putBundle("panel_transmission",mContextExtraData);
        }

        PanelCallerUtils.gotoUniversalRNActivity(context, mPid,mI18nTime,uiInfo,launchDataParams,panelCallerCallback);
        // Returns 1 once the launch is handed off, whatever the target activity later does.
        return 1;
    }
}
