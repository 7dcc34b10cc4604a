/*
 * Defers one of five calls until run, choosing it by opcode and casting the stored target and two
 * arguments to the types that call needs.
 */
package app.dispatch2;

import com.calverex.sdk.matter.control.ThingMatterController$ResultNotifier;
import com.calverex.sdk.matterlib.MatterSupportManager;
import com.calverex.sdk.matterlib.ConnectStatusCallback;
import com.calverex.smart.android.network.cache.RequestCacheManager;
import com.calverex.smart.plugin.tunicommonmediamanager.videothumbnail.VideoThumbnailWrapper;
import com.calverex.smart.sdk.api.IResultCallback;

import io.appmetrica.analytics.idsync.impl.G;
import io.appmetrica.analytics.idsync.impl.J;
import io.appmetrica.analytics.idsync.impl.q;

import kotlin.jvm.functions.Function2;

/**
 * Runnable that dispatches to one of several call sites selected by the opcode.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 3 each select one call; any other value, negative ones included, reaches the
     * RequestCacheManager.storeCache case.
     */
    public final int opcode;
    public final Object target;
    public final Object arg1, arg2;

    public DispatchRunnable(Object t, int op, Object a1, Object a2) {
        this.opcode = op; this.target=t; this.arg1=a1; this.arg2=a2; }

    /**
     * Casts happen only here, so a target or argument of the wrong type for its opcode surfaces as
     * a ClassCastException when the runnable runs, not when it is built.
     */
    @Override public final void run() { switch (opcode) {
        case  0: q.a((J) target, (q) arg1, (G) arg2); return;
        case  1: ThingMatterController$ResultNotifier.notifyResult((IResultCallback) target, (String) arg1, (String) arg2); return;
        case  2: VideoThumbnailWrapper.requestThumbnail((String) target, (Function2) arg1, (Function2) arg2); return;
        case  3: ((MatterSupportManager) target).finishConnect((String) arg1, (ConnectStatusCallback) arg2); return;
        // For example, opcode 7 ends here and calls storeCache with the target cast to
        // RequestCacheManager and both arguments as Strings.
        default: RequestCacheManager.storeCache((RequestCacheManager) target, (String) arg1, (String) arg2); return; } }
}
