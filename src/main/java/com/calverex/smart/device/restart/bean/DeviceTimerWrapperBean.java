package com.calverex.smart.device.restart.bean;

import java.io.Serializable;

/**
 * A weekly restart timer of a device: its id, repeat days ("1111111", Sunday first), time "HH:mm"
 * and switch; mode 1 is a timer the device holds, mode 2 one being added.
 */
public class DeviceTimerWrapperBean implements Serializable {
    private String tid;
    private String loops;
    private String time;
    private boolean status;
    private int mode;

    public String getTid() { return tid; }
    public void setTid(String tid) { this.tid = tid; }
    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
}
