/*
 * A LiveData channel that by default delivers only values set after an observer subscribes. A
 * shared version counter rises on every set or post, and each wrapper records the version at
 * creation and passes a value on only when the counter has moved past the version it last saw.
 * Callers' observers are mapped to their wrappers so that removal by the original observer works,
 * while the sticky variants skip the wrapper and also receive the current value. When no observer
 * remains, the channel removes itself from the bus.
 */
package com.calverex.android.eventbus;

import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class ThingLiveData<T> extends MutableLiveData<T> {
    public static final String TAG = "ThingLiveData";

    /**
     * -1 keeps a never-set channel below the first value's version 0, so a wrapper created before
     * any set still receives that first value.
     */
    static final int START_VERSION = -1;
    private final AtomicInteger mVersion = new AtomicInteger(START_VERSION);
    private String channelName;

    public ThingLiveData(String channelName) {
        this.channelName = channelName;
    }

    private final Map<Observer<? super T>, ThingObserverWrapper> mObserverWrapperMap = new HashMap<>();


    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public String getChannelName() {
        return channelName;
    }

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // A destroyed owner gets no wrapper, so no map entry is left that its lifecycle would
        // never clean up.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Reusing the wrapper hands LiveData the same object for a repeated observer, so it is not
        // registered twice.
        ThingObserverWrapper observerWrapper = mObserverWrapperMap.get(observer);
        if (observerWrapper == null) {
            observerWrapper = new LifecycleAttachedObserver(owner, observer);
            mObserverWrapperMap.put(observer, observerWrapper);
            //noinspection unchecked
            owner.getLifecycle().addObserver((LifecycleAttachedObserver) observerWrapper);
        }
        super.observe(owner, observerWrapper);
    }

    /**
     * Observes without the version check, so the current value is delivered as well.
     *
     * @param observer observer
     */
    @MainThread
    public void sticky(LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, observer);
    }

    @MainThread
    public void stickyForever(@NonNull Observer<? super T> observer) {
        super.observeForever(observer);
    }

    @MainThread
    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        ThingObserverWrapper alwaysActiveWrapper = mObserverWrapperMap.get(observer);
        if (alwaysActiveWrapper == null) {
            alwaysActiveWrapper = new ForeverActiveObserver(observer);
            mObserverWrapperMap.put(observer, alwaysActiveWrapper);
        }
        super.observeForever(alwaysActiveWrapper);
    }

    @Override
    public void onInactive() {
        if (!hasObservers()) {
            // Runs when active observers drop to zero; the channel leaves the bus only if no
            // observer of any kind remains, so the next lookup of its name creates a fresh
            // instance.
            ThingLiveBusCore.getDefault().remove(this);
        }
    }

    public abstract class ThingObserverWrapper implements Observer<T> {
        final Observer<? super T> mObserver;

        int mLastVersion;

        public ThingObserverWrapper(Observer<? super T> observer) {
            this.mObserver = observer;
            mLastVersion = mVersion.get();
        }

        public boolean isAttachedTo(LifecycleOwner owner) {
            return false;
        }

        @Override
        public void onChanged(T t) {
            // Example: a value is set twice (version 1), then an observer subscribes and its
            // wrapper records 1. LiveData's initial dispatch of the current value sees 1 >= 1 and
            // is skipped, and the next set makes the version 2, which is delivered.
            if (mLastVersion >= mVersion.get()) {
                return;
            }
            mLastVersion = mVersion.get();
            mObserver.onChanged(t);
        }

    }

    public class LifecycleAttachedObserver extends ThingObserverWrapper implements LifecycleEventObserver {

        @NonNull
        final LifecycleOwner mOwner;

        public LifecycleAttachedObserver(@NonNull LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            this.mOwner = owner;
        }

        @Override
        public boolean isAttachedTo(LifecycleOwner owner) {
            return this.mOwner == owner;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (Lifecycle.State.DESTROYED == mOwner.getLifecycle().getCurrentState()) {
                // Going through removeObserver also clears the map entry, which LiveData's own
                // removal of destroyed owners would not.
                removeObserver(mObserver);
                mOwner.getLifecycle().removeObserver(this);
            }
        }

    }

    public class ForeverActiveObserver extends ThingObserverWrapper {

        public ForeverActiveObserver(Observer<? super T> observer) {
            super(observer);
        }

    }

    @Override
    public void postValue(T value) {
        // Counted on the calling thread before dispatch, so several posts folded into one dispatch
        // still push the counter past every wrapper.
        mVersion.incrementAndGet();
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        mVersion.incrementAndGet();
        super.setValue(value);
    }

    @MainThread
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // Falls through to the plain removal when the argument has no wrapper, as with sticky
        // observers or a wrapper passed directly.
        ThingObserverWrapper realObserver = mObserverWrapperMap.remove(observer);
        if (realObserver != null) {
            super.removeObserver(realObserver);
            return;
        }
        super.removeObserver(observer);
    }

    @MainThread
    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        Iterator<Map.Entry<Observer<? super T>, ThingObserverWrapper>> iterator = mObserverWrapperMap.entrySet().iterator();
        while (iterator.hasNext()) {
            // Forever wrappers never report an owner, so their entries stay; super then detaches
            // the owner's wrappers from LiveData.
            if (iterator.next().getValue().isAttachedTo(owner)) {
                iterator.remove();
            }
        }
        super.removeObservers(owner);
    }

    public void send(T t) {
        // setValue on the main thread delivers at once; other threads post, and the value is
        // delivered later on the main thread.
        if (isMainThread()) {
            setValue(t);
        } else {
            postValue(t);
        }
    }

}
