package androidx.activity;

import android.graphics.Rect;
import android.view.View;

import kotlinx.coroutines.channels.ProducerScope;

public final class VisibleRectLayoutListener implements View.OnLayoutChangeListener {
    public final ProducerScope scope;

    public VisibleRectLayoutListener(ProducerScope producerScope) {
        this.scope = producerScope;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only emit when the bounds actually changed.
        if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
            return;
        }
        // A new Rect is made for every change, so a value already passed to the scope is never
        // modified afterwards.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        scope.offer(rect);
    }
}
