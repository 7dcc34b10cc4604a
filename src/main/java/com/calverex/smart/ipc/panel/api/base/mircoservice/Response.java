/*
 * Result wrapper that every routed service method must return: consume tells whether the call was
 * handled, and result carries its value, if any. NULL is one shared instance meaning not consumed,
 * with no result.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

import androidx.annotation.NonNull;

public class Response<T> {

    private boolean consume;

    private T result;

    public static volatile Response NULL = new Response(false);

    /**
     * For a literal, this constructor wins over the T one, so new Response<Boolean>(true) sets
     * consume with a null result.
     */
    public Response(boolean consume) {
        this.consume = consume;
    }

    public Response(@NonNull T t) {
        this.consume = true;
        this.result = t;
    }

    public Response(boolean consume, @NonNull T t) {
        this.consume = consume;
        this.result = t;
    }

    public T getResult() {
        return result;
    }

    public boolean isConsume() {
        return consume;
    }

    @Override
    public String toString() {
        return "Response{" +
                "consume=" + consume +
                ", result=" + result +
                '}';
    }
}
