/*
 * Base presenter that joins a view and a model and subscribes to ThingLiveBus events. attachMV
 * attaches the model to the owner's lifecycle, stores view and owner, then calls the onObserver
 * hook, so subscriptions made there are bound to that owner. Subscriptions made while no owner is
 * held use observeForever and are tracked so onDestroy can remove them; detachMV clears view and
 * owner but leaves those tracked observers registered until onDestroy.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.eventbus.ThingLiveData;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.ObserverListener;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("EventBusUsageDetector")
public abstract class BasePresenter<M extends IBaseModel, V> implements IBasePresenter<M, V>, ObserverListener {

    private LifecycleOwner lifecycleOwner;

    private String TAG = "BasePresenter";

    protected M mIModel;
    protected V mIView;

    protected Map<ThingLiveData, Observer> liveDataObserverMap = new ConcurrentHashMap<>();

    /**
     * Observers pushed out of liveDataObserverMap by a newer one for the same live data; they
     * remain registered through observeForever, so they are kept here for removal in onDestroy.
     */
    private final List<Map.Entry<ThingLiveData, Observer>> replacedObservers = new CopyOnWriteArrayList<>();

    public <T> void observer(String eventKey, Class<T> dataType) {
        observer(eventKey, dataType, new LiveDataObserver(eventKey, this));
    }

    @Override
    public void attachMV(@androidx.annotation.NonNull V view, @androidx.annotation.NonNull M model, @androidx.annotation.NonNull LifecycleOwner lifecycleOwner) {
        this.mIModel = model;
        mIModel.attach(lifecycleOwner.getLifecycle());
        this.mIView = view;
        this.lifecycleOwner = lifecycleOwner;
        onObserver();
    }

    @Override
    public void detachMV() {
        //解绑 监听
        mIModel.detach();
        L.i(TAG, "detachMV: " + this.getClass().getName());
        this.mIView = null;
        this.lifecycleOwner = null;
    }

    public <T> void observer(String eventKey, Class<T> dataType, Observer<? super T> observer) {
        // With an owner, removal is left to the lifecycle-bound observe, so nothing is recorded
        // for onDestroy.
        if (lifecycleOwner != null) {
            ThingLiveBus.with(eventKey, dataType).observe(lifecycleOwner, observer);
        } else {
            ThingLiveData<T> liveData = ThingLiveBus.with(eventKey, dataType);
            Observer previous = liveDataObserverMap.put(liveData, observer);
            // Example: observing one key with observer A and then B stores B in the map and A
            // here, so both are removed later; registering A again for the same key adds nothing.
            if (previous != null && previous != observer) {
                replacedObservers.add(new AbstractMap.SimpleEntry<ThingLiveData, Observer>(liveData, previous));
            }
            liveData.observeForever(observer);
        }
    }

    @Override
    public void onDestroy() {
        if (mIModel != null) {
            mIModel.onDestroy();
        }
        if(liveDataObserverMap != null && !liveDataObserverMap.isEmpty()) {
            for(Map.Entry<ThingLiveData, Observer> entry : liveDataObserverMap.entrySet()) {
                entry.getKey().removeObserver(entry.getValue());
            }
        }
        for (Map.Entry<ThingLiveData, Observer> entry : replacedObservers) {
            entry.getKey().removeObserver(entry.getValue());
        }
    }

    public void onObserver() {
    }

    @Override
    public void onPause() {
        if (mIModel != null) {
            mIModel.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mIModel != null) {
            mIModel.onResume();
        }
    }

}
