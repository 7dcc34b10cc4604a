package com.calverex.android.universal.base;

/**
 * A native event for the container: its name, the task it belongs to, and its data.
 */
public class TUNIEvent<T> {
    public String eventName;
    public String taskId;
    public T data;
}
