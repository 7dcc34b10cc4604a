/*
 * Holds the outcome of a plug-scene service method: a consume flag saying whether the call was
 * handled, plus an optional result value.
 */
package com.calverex.smart.scene.edit.plug.api.servicehook;

import androidx.annotation.NonNull;

public class PlugSceneResponse<T> {

    /**
     * Shared flag-only instances whose result is null; PROCESSED marks a handled call and
     * UNPROCESSED an unhandled one.
     */
    public static volatile PlugSceneResponse<Boolean> UNPROCESSED=new PlugSceneResponse(false);

    public static volatile PlugSceneResponse<Boolean> PROCESSED=new PlugSceneResponse(true);


    //是否消费,true表示消费
    private boolean consume;
    private T result;


    /**
     * @param consume 消费
     * @param result 结果
     */
    public PlugSceneResponse(boolean consume, @NonNull T result) {
        this.consume = consume;
        this.result = result;
    }

    public PlugSceneResponse( boolean consume) {
        this.consume = consume;
    }

    /**
     * Supplying a result alone means the call was consumed, so consume is set to true.
     */
    public PlugSceneResponse(@NonNull T result) {
        this.consume=true;
        this.result=result;
    }

    public T getResult() {
        return result;
    }

    public boolean isConsume() {
        return consume;
    }

    @Override
    public String toString() {
        return "PlugSceneResponse{" +
                "consume=" + consume +
                ", result=" + result +
                '}';
    }
}
