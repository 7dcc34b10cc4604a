package androidx.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlinx.coroutines.channels.ProducerScope;

public final class l implements ViewTreeObserver.OnScrollChangedListener {
    public final ProducerScope a;
    public final View b;

    public l(ProducerScope producerScope, View view) {
        this.a = producerScope;
        this.b = view;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        // No bounds comparison is made here, so every scroll sends a rect, even when it equals the
        // previous one.
        Rect rect = new Rect();
        b.getGlobalVisibleRect(rect);
        a.offer(rect);
    }
}
