/*
 * The kind value selects one of eighteen branches. Kind 0 forwards the stored focus change to the
 * compat wrapper's listener. Kind 1 only reads a static field. Kinds 2 through 16 each call one
 * static method. Any other value, including a negative one, calls SentryNdk.a(). Nothing is
 * returned and no state changes between runs, so the same instance can be run again with the same
 * effect.
 */
package androidx.media3.common.audio;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.calverex.sdk.device.analysis.ConnectStatusManager$ReportTimerTask;
import com.calverex.smart.android.network.manager.ThingNetworkMonitor;
import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool;
import com.calverex.smart.dynamic.resource.configuration.WebViewPackageProvider;
import com.calverex.smart.health.HealthDataManager;
import com.calverex.smart.panel.react_native.ui.ThingPanelContainerFragment;
import com.calverex.smart.personal.account.security.plug.cell.cloudproject.CloudProjectCell;
import com.calverex.smart.personal.account.security.plug.cell.cloudproject.CloudProjectItemCell;
import com.calverex.smart.personal.account.security.plug.cell.third.ThirdAccountPresenter;
import com.calverex.smart.personal.cloud.project.presenter.CloudProjectPresenter;

import io.appmetrica.analytics.impl.t0;
import io.sentry.android.core.internal.util.AndroidThreadChecker;
import io.sentry.android.ndk.SentryNdk;

/**
 * Runnable that picks one fixed static call by kind, so a single class serves many deferred jobs
 * without capturing any state; only kind 0 carries state: an audio focus change to deliver.
 */
public final class InitTask implements Runnable {
    /**
     * Values 0 to 16 have their own case. Every value outside that range runs the default branch.
     */
    public final int kind;
    /**
     * Non-null only when the two-argument constructor is used. Case 0 dereferences it, so kind 0
     * requires that constructor.
     */
    public final AudioFocusRequestCompat.OnAudioFocusChangeListenerHandlerCompat compat;
    /**
     * Meaningful only for kind 0. The one-argument constructor leaves it at 0.
     */
    public final int focusChange;

    /**
     * Used for kinds other than 0. It leaves compat null, so passing 0 here would make run throw a
     * NullPointerException.
     */
    public InitTask(int kind) {
        this.kind = kind;
        this.compat = null;
        this.focusChange = 0;
    }

    /**
     * Always produces kind 0, whatever focus change value is given.
     */
    public InitTask(AudioFocusRequestCompat.OnAudioFocusChangeListenerHandlerCompat compat, int i) {
        this.kind = 0;
        this.compat = compat;
        this.focusChange = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The compat listener's posted delivery of a focus change to the wrapped listener.
                this.compat.listener.onAudioFocusChange(this.focusChange);
                return;
            case 1:
                // Reads the field so that the receiver class gets initialized.
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            case 2:
                ConnectStatusManager$ReportTimerTask.runTimerTick();
                return;
            case 3:
                // Kinds 3, 4 and 5 reach three different ThingNetworkMonitor entry points, and the
                // kind alone decides which one runs.
                ThingNetworkMonitor.runIdleProbeRunnable();
                return;
            case 4:
                ThingNetworkMonitor.scheduleIdleProbeAfterFailure();
                return;
            case 5:
                ThingNetworkMonitor.scheduleIdleProbeAfterEnd();
                return;
            case 6:
                ThirdPartyTool.runDeferredTask();
                return;
            case 7:
                WebViewPackageProvider.runDeferredTask();
                return;
            case 8:
                HealthDataManager.runDeferredTask();
                return;
            case 9:
                ThingPanelContainerFragment.runDeferredTask();
                return;
            case 10:
                CloudProjectCell.runDeferredTask();
                return;
            case 11:
                CloudProjectItemCell.runDeferredTask();
                return;
            case 12:
                ThirdAccountPresenter.runDeferredTask();
                return;
            case 13:
                // Kinds 12 and 13 both target ThirdAccountPresenter but call different methods.
                ThirdAccountPresenter.runDeferredCallback();
                return;
            case 14:
                CloudProjectPresenter.runDeferredTask();
                return;
            case 15:
                t0.e();
                return;
            case 16:
                AndroidThreadChecker.a();
                return;
            // Reached by kind 17 and by every value above 16 or below 0.
            default:
                SentryNdk.a();
                return;
        }
    }
}
