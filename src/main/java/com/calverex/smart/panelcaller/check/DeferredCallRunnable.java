/*
 * Wraps one deferred call as a Runnable: the constructor stores six arguments plus a selector, and
 * run() casts them to the types of the chosen target and calls it. Selector 0 opens a panel
 * through PanelCallerUtils.dispatchPanelOpen, 1 calls BufferCaptureStrategy.d and any other value
 * calls SessionCaptureStrategy.b. Nothing is checked at construction, so the argument order must
 * match the selected target.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import io.sentry.android.replay.ScreenshotRecorderConfig;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.protocol.SentryId;

import java.util.Date;

import kotlin.jvm.functions.Function1;

public final class DeferredCallRunnable implements Runnable {

    /**
     * Selects the target in run(); it is fixed at construction, so one instance always makes the
     * same call.
     */
    public final int kind;
    public final Object firstArg;
    public final long secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;
    public final Object sixthArg;

    /**
     * The selector comes last, after the six arguments, while the fields list it first.
     */
    public DeferredCallRunnable(Object first, long second, Object third, Object fourth, Object fifth, Object sixth, int id) {
        this.kind = id;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
        this.fourthArg = fourth;
        this.fifthArg = fifth;
        this.sixthArg = sixth;
    }

    @Override
    public final void run() {
        // Casts happen only here, so an argument of the wrong type fails with ClassCastException
        // when the runnable executes, not when it is built.
        switch (kind) {
            case 0:
                PanelCallerUtils.dispatchPanelOpen(
                        (DeviceBean) firstArg,
                        secondArg,
                        (PanelBean) thirdArg,
                        (Bundle) fourthArg,
                        (IPanelCallerCallback) fifthArg,
                        (Activity) sixthArg
                );
                return;
            case 1:
                BufferCaptureStrategy.d(
                        (BufferCaptureStrategy) firstArg,
                        secondArg,
                        (Date) thirdArg,
                        (SentryId) fourthArg,
                        (ScreenshotRecorderConfig) fifthArg,
                        (Function1) sixthArg
                );
                return;
            // Every value other than 0 and 1 lands here, so an unexpected selector silently takes
            // this branch.
            default:
                SessionCaptureStrategy.b(
                        (SessionCaptureStrategy) firstArg,
                        secondArg,
                        (Date) thirdArg,
                        (SentryId) fourthArg,
                        (ScreenshotRecorderConfig) fifthArg,
                        (Function1) sixthArg
                );
        }
    }
}
