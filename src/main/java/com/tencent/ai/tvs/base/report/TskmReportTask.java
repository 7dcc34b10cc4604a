package com.tencent.ai.tvs.base.report;

/**
 * One exception report on its way to the cloud. A failed send puts it back with NewReportManager,
 * which sends it again with the next report, up to MAX_ATTEMPTS sends in all.
 */
class TskmReportTask {
    static final int MAX_ATTEMPTS = 3;

    public final ExceptionReport report;
    public int attempts;

    TskmReportTask(ExceptionReport report) {
        this.report = report;
    }

    public final void onSendFailed() {
        if (attempts < MAX_ATTEMPTS) {
            NewReportManager.getInstance().pending.add(this);
        }
    }
}
