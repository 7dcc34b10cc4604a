/*
 * A Runnable that calls bppdpdq on the stored dpdbqdp when caseId is 0, and pdqppqb for any other
 * value.
 */
package welsazo;

import com.calverex.sdk.matterlib.dpdbqdp;

public final class RunnerTask implements Runnable {
    public final int caseId;
    public final dpdbqdp target;

    public RunnerTask(dpdbqdp target, int i) {
        this.caseId = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                this.target.bppdpdq();
                return;
            default:
                this.target.pdqppqb();
                return;
        }
    }
}
