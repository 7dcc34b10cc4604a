/*
 * Makes a View's click listener fire at most once per time window by turning clicks into an RxJava
 * stream filtered with throttleFirst.
 */
package com.calverex.stencil.utils;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.concurrent.TimeUnit;

public class ViewUtil {

    /**
     * 防重点击
     * @param view       点击view
     * @param preventRepeatedClickMethod  实现逻辑
     */
    @SuppressLint("CheckResult")
    public static void preventRepeatedClick(@NonNull final View view,
                                     @NonNull final View.OnClickListener preventRepeatedClickMethod){
        // Uses a 1000 ms window.
        preventRepeatedClick(view, 1000, preventRepeatedClickMethod);
    }

    /**
     * 防重点击
     * @param mView       点击view
     * @param time        防重点击的间隔时间
     * @param listener    实现逻辑
     */
    @SuppressLint("CheckResult")
    public static void preventRepeatedClick(@NonNull final View mView,
                                             int time,
                                             @NonNull final View.OnClickListener listener){

       // Subscription happens at once, which replaces any click listener already set on the view
       // with one that emits into this stream.
       new ObservableCreate<>(new ObservableOnSubscribe<String>() {
           @Override
           public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
               mView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       //使用ObservableEmitter来发射onNext事件
                       emitter.onNext("click");
                   }
               });
           }
       }).throttleFirst(time, TimeUnit.MILLISECONDS)
               .subscribe(new Consumer<String>() {
                   //实现listener, 回调onClick方法
                   @Override
                   public void accept(String s) throws Exception {
                       // The first click passes and clicks within time ms after it are dropped, so
                       // with a 1000 ms window clicks at 0, 400 and 1200 ms call the listener at 0
                       // and 1200; the view itself is passed, not the emitted string.
                       listener.onClick(mView);
                   }
               }, Functions.ON_ERROR_MISSING);
    }

}
