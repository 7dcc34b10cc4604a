package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.utils.ToastUtil;

/**
 * One check of the panel-opening chain. onDeal answers a level: 0 waits (the check goes on later
 * through dealNext or stops through onWaitingForNextInterrupted), 1 opened a panel, 2 passes the
 * data to the next check, 3 means the chain ran out of checks, 4 stops the chain.
 */
public abstract class BaseClickDeal<T> {
    protected IPanelCallerCallback panelCallerCallback;
    private BaseClickDeal nextDeal;
    private boolean customDeal;

    public abstract int onDeal(T data);

    public abstract void onCancel();

    @SuppressWarnings("unchecked")
    public int deal(T data) {
        int level = onDeal(data);
        if (level == 2) {
            if (nextDeal != null) {
                return nextDeal.deal(data);
            }
            RNLog.e(getClass().getSimpleName(), "DEAL_FLOW_OVER");
            hideCommonLoading();
            return 3;
        }
        if (level != 0) {
            hideCommonLoading();
        }
        return level;
    }

    /** Goes on with the next check after this one waited (level 0). */
    @SuppressWarnings("unchecked")
    protected void dealNext(Object data) {
        if (nextDeal != null) {
            nextDeal.deal(data);
        } else {
            hideCommonLoading();
        }
    }

    public void cancel() {
        onCancel();
        if (nextDeal != null) {
            nextDeal.cancel();
        }
    }

    public BaseClickDeal getNextDeal() {
        return nextDeal;
    }

    /** Returns the deal given, so a chain can be written in one line. */
    public BaseClickDeal setNextDeal(BaseClickDeal next) {
        this.nextDeal = next;
        return next;
    }

    /** A deal put in by a caller (insertFirstClickDeal / insertLastClickDeal), not by the factory. */
    public boolean isCustomDeal() {
        return customDeal;
    }

    public void setCustomDeal(boolean customDeal) {
        this.customDeal = customDeal;
    }

    /**
     * Stops a waiting chain: the caller's callback hears the error; without one, the loading
     * screen shows it and, when showTip is set, a toast tells the message.
     */
    protected void onWaitingForNextInterrupted(String errorCode, String errorMsg, String log, boolean showTip) {
        RNLog.e(getClass().getSimpleName(), "interrupted " + errorCode + " " + errorMsg + (log == null ? "" : " " + log));
        hideCommonLoading();
        if (panelCallerCallback != null) {
            panelCallerCallback.onError(errorCode, errorMsg);
            return;
        }
        PanelCallerGlobalLoading.showError(errorCode, errorMsg, log, !showTip);
        if (showTip && !TextUtils.isEmpty(errorMsg)) {
            ToastUtil.shortToast(MicroContext.getApplication(), errorMsg);
        }
    }

    /** The loading screen, unless the caller takes the result through its callback. */
    protected void showCommonLoading(Activity activity) {
        if (panelCallerCallback == null) {
            PanelCallerGlobalLoading.show(activity);
        }
    }

    protected void hideCommonLoading() {
        PanelCallerGlobalLoading.hide();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        for (BaseClickDeal d = nextDeal; d != null; d = d.nextDeal) {
            sb.append(" -> ").append(d.getClass().getSimpleName());
        }
        return sb.toString();
    }
}
