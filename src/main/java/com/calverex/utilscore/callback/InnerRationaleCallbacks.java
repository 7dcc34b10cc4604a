package com.calverex.utilscore.callback;

/** The answer to a rationale dialog. */
public interface InnerRationaleCallbacks {
    void onRationaleAccepted();

    void onRationaleDenied();
}
