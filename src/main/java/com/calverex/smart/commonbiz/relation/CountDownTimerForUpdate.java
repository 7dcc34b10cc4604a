package com.calverex.smart.commonbiz.relation;

import android.os.CountDownTimer;

/** A quiet window after a server reconnect: reconnects inside it only mark that an update is due. */
abstract class CountDownTimerForUpdate extends CountDownTimer {
    private static final long WINDOW_MILLIS = 5000;
    protected boolean hasUpdate;

    CountDownTimerForUpdate() {
        super(WINDOW_MILLIS, WINDOW_MILLIS);
    }

    void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
