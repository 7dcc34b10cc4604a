package com.tencent.ai.tvs.base.report;

import com.tencent.ai.tvs.base.log.DMLog;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Files exception reports: each one is sent through ReportManager, together with any earlier ones
 * whose send failed.
 */
public final class NewReportManager {
    private static final NewReportManager INSTANCE = new NewReportManager();

    final Queue<TskmReportTask> pending = new ConcurrentLinkedQueue<>();

    public static NewReportManager getInstance() {
        return INSTANCE;
    }

    public void report(ExceptionReport report) {
        DMLog.info("ReportManager", "report: " + report);
        pending.add(new TskmReportTask(report));
        for (TskmReportTask task; (task = pending.poll()) != null; ) {
            task.attempts++;
            ReportManager.getInstance().sendViaTskm(task);
        }
    }
}
