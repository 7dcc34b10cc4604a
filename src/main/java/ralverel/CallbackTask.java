/*
 * A Runnable that defers one call to a static method of a ThingMatterController inner class,
 * passing the stored callback and int value. Cases 0, 1 and 3 call bdpdqbp on pbbppqb, pdqppqb and
 * pppbppp. Case 2 calls pdqppqb on pdqppqb, and any other value calls bdpdqbp on qpppdqb.
 */
package ralverel;

import com.calverex.sdk.matter.control.ThingMatterController$pbbppqb;
import com.calverex.sdk.matter.control.ThingMatterController$pdqppqb;
import com.calverex.sdk.matter.control.ThingMatterController$pppbppp;
import com.calverex.sdk.matter.control.ThingMatterController$qpppdqb;
import com.calverex.smart.sdk.api.IResultCallback;

public final class CallbackTask implements Runnable {
    public final int caseId;
    public final IResultCallback callback;
    public final int value;

    /**
     * The int value comes before caseId, the reverse of the field order, so callers pass value
     * first and case second.
     */
    public CallbackTask(IResultCallback iResultCallback, int i, int i2) {
        this.caseId = i2;
        this.callback = iResultCallback;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                ThingMatterController$pbbppqb.bdpdqbp(this.callback, this.value);
                return;
            case 1:
                ThingMatterController$pdqppqb.bdpdqbp(this.callback, this.value);
                return;
            case 2:
                ThingMatterController$pdqppqb.pdqppqb(this.callback, this.value);
                return;
            case 3:
                ThingMatterController$pppbppp.bdpdqbp(this.callback, this.value);
                return;
            default:
                ThingMatterController$qpppdqb.bdpdqbp(this.callback, this.value);
                return;
        }
    }
}
