/*
 * Delivers one boolean to one of five receivers chosen by kind. Kinds 0 and 1 report skip-silence
 * changes to the media3 and com.google.android.exoplayer2 audio listeners. Kinds 2 and 3 pass the
 * flag to the two clear-edit-text widgets' static methods. Every other kind calls jc.a. The target
 * must be of the type that its kind casts to.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.Util;

import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText;
import com.calverex.smart.widget.common.materialclearedittext.ThingCommonMaterialClearEditText;

import io.appmetrica.analytics.impl.jc;

public final class BooleanEventTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * The arguments are target, kind, flag.
     */
    public BooleanEventTask(Object obj, int i, boolean z) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        boolean z = this.flag;
        Object obj = this.target;
        // Kinds 0 and 1 call the same method name on listener types from two different packages.
        // They differ only in which dispatcher class the target is cast to.
        switch (i) {
            case 0:
                AudioRendererEventListener audioRendererEventListener = ((AudioRendererEventListener.EventDispatcher) obj).b;
                String str = Util.a;
                audioRendererEventListener.onSkipSilenceEnabledChanged(z);
                return;
            case 1:
                com.google.android.exoplayer2.audio.AudioRendererEventListener audioRendererEventListener2 = ((com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher) obj).b;
                int i2 = com.google.android.exoplayer2.util.Util.a;
                audioRendererEventListener2.onSkipSilenceEnabledChanged(z);
                return;
            case 2:
                ThingCommonClearEditText.onSingleOmitChanged((ThingCommonClearEditText) obj, z);
                return;
            case 3:
                ThingCommonMaterialClearEditText.applySingleOmitText((ThingCommonMaterialClearEditText) obj, z);
                return;
            // Reached by kind 4 and by any value outside 0 to 3.
            default:
                jc.a((jc) obj, z);
                return;
        }
    }
}
