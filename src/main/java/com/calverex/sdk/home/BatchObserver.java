/*
 * Detects bursts of invocations and logs call stacks for some of them. Each onInvoke counts a call
 * and, if no check is pending, schedules one on the main looper ten seconds later. The check
 * compares the count against ERROR_THRESHOLD. After REPORT_THRESHOLD error rounds it arms
 * pendingCount so the following calls log their stacks. The counters are atomic so onInvoke can be
 * called off the handler's thread, while printCount is only changed inside the main-looper
 * callback.
 */
package com.calverex.sdk.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;

import java.util.concurrent.atomic.AtomicInteger;

public class BatchObserver {

    public static final long CHECK_INTERVAL_MS = 10000L;

    public static final int REPORT_THRESHOLD = 2;

    public static final int ERROR_THRESHOLD = 7;

    public static final int STATE_REPORT = 3;

    public int printCount = 0;

    /**
     * Identity-based message code, so the hasMessages check and the handler callback act only on
     * this instance's scheduled check.
     */
    public final int messageId = hashCode();

    public final AtomicInteger pendingCount = new AtomicInteger(0);

    public final AtomicInteger requestCount = new AtomicInteger(0);

    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == messageId) {
                L.d("ThingBatchObserver","loop count: ${counter.get()} => max: $MAX_REQUEST_COUNT_PER_LOOP");
                // Too many invocations within one check interval count as an error round
                if (requestCount.get() > ERROR_THRESHOLD) {
                    L.d("ThingBatchObserver","detect error");
                    // The error branch keeps requestCount, so the next round counts on top of it:
                    // 8 calls give printCount 1, and the next call makes 9, which is a second
                    // error round at the following check.
                    printCount++;
                } else {
                    L.d("ThingBatchObserver","clear record");
                    pendingCount.set(0);
                    requestCount.set(0);
                    printCount = 0;
                }
                // After repeated error rounds, stack traces are printed for the next invocations
                if (printCount >= REPORT_THRESHOLD) {
                    L.d("ThingBatchObserver","prepare to print");
                    printCount = 0;
                    requestCount.set(0);
                    // Arms two stack dumps: onInvoke decrements 3 to 2 and then 1, both above
                    // zero, then to 0, which stops printing.
                    pendingCount.set(STATE_REPORT);
                }

                return true;
            }

            return false;
        }
    });

    public static BatchObserver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void onInvoke() {
        L.d("ThingBatchObserver","record invoke");

        if (pendingCount.decrementAndGet() > 0) {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
                sb.append(stackTraceElement.getMethodName()).append(" => ").append(stackTraceElement.getClassName())
                        .append(":").append(stackTraceElement.getLineNumber()).append("\n");
            }
            L.e("ThingBatchObserver",sb.toString());
        }

        // A check is only scheduled by a call, so each ten-second window starts at the first call
        // after the previous check.
        if (!handler.hasMessages(messageId)) {
            handler.sendEmptyMessageDelayed(messageId, CHECK_INTERVAL_MS);
        }

        requestCount.incrementAndGet();

    }

    public static final class InstanceHolder {
        public static final BatchObserver INSTANCE = new BatchObserver();
    }

    public BatchObserver() {

    }

}
