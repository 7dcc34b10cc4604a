/*
 * Rate limiter: isPassNext answers true at most once per mTime milliseconds, and the check and
 * timestamp update happen under the instance lock so two concurrent callers cannot both pass.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

public class Gap {
    private long mTime;
    /**
     * Starts at 0, so the first isPassNext call always passes.
     */
    private long mCurrentTime;

    public Gap(long time) {
        this.mTime = time;
    }

    public Gap() {
        mTime = 120;
    }

    public long getTime() {
        return mTime;
    }

    public boolean isPassNext() {
        synchronized (this) {
            long time = System.currentTimeMillis() - mCurrentTime;
            if (time >= mTime) {
                mCurrentTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }
    }

    public void setTime(long time) {
        this.mTime = time;
    }
}
