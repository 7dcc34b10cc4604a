/*
 * A Runnable that hands the stored ThingMatterController.pbpqqdp to ThingMatterController$dpdbqdp.
 * It calls pdqppqb when caseId is 0 and bdpdqbp for any other value, negatives included.
 */
package ralverel;

import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matter.control.ThingMatterController$dpdbqdp;

public final class ControllerTask implements Runnable {
    public final int caseId;
    public final ThingMatterController.pbpqqdp target;

    public ControllerTask(ThingMatterController.pbpqqdp target, int i) {
        this.caseId = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                ThingMatterController$dpdbqdp.pdqppqb(this.target);
                return;
            default:
                ThingMatterController$dpdbqdp.bdpdqbp(this.target);
                return;
        }
    }
}
