/*
 * Base model that creates Async tasks from an Action, Promise or Call and, while a Lifecycle is
 * attached, binds each new task to it; after detach, new tasks are returned unbound. The lifecycle
 * callbacks are empty hooks for subclasses, and sendLiveData posts a value on the ThingLiveBus
 * channel named by the key.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.asynclib.Async;
import com.calverex.smart.asynclib.rx.Attaches.Promise;
import com.calverex.smart.asynclib.rx.functions.Action;
import com.calverex.smart.asynclib.rx.functions.Call;

public abstract class BaseModel implements IBaseModel {
    private Lifecycle lifecycle;

    public <T> Async<T> action(@androidx.annotation.NonNull final Action<T> action) {
        return lifecycle(Async.action(action));
    }

    public <T> Async<T> action(@androidx.annotation.NonNull final Promise<T> promise) {
        return lifecycle(Async.action(promise));
    }

    private <T> Async<T> lifecycle(@androidx.annotation.NonNull Async<T> async) {
        // Binding is decided when a task is created, so tasks made before attach or after detach
        // are not tied to any lifecycle.
        return lifecycle != null ? async.lifecycle(lifecycle) : async;
    }

    public <T> Async<T> action(@androidx.annotation.NonNull final Call<T> call) {
        return lifecycle(Async.action(call));
    }

    @Override
    public void attach(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void detach() {
        this.lifecycle = null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * t must be non-null, because its runtime class, not T, selects the channel's data type.
     */
    public <T> void sendLiveData(String eventKey, T t) {
        //noinspection unchecked
        ThingLiveBus.with(eventKey, t.getClass())
                .send(t);
    }

}
