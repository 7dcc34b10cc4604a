/*
 * Emits the view's on-screen visible rectangle into a coroutine producer on every scroll
 * notification of the view tree, even when the rectangle has not changed.
 */
package androidx.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlinx.coroutines.channels.ProducerScope;

public final class VisibleRectScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ProducerScope scope;
    public final View view;

    public VisibleRectScrollListener(ProducerScope producerScope, View view) {
        this.scope = producerScope;
        this.view = view;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // offer does not suspend, so it can be called from this UI callback.
        scope.offer(rect);
    }
}
