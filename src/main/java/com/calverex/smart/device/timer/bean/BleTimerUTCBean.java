/*
 * Holds the timers that IDeviceTimerManager.getUTCTimerList answers with; each TimersUTCBean is
 * one timer with string time and loops, a data-point map and two int flags.
 */
package com.calverex.smart.device.timer.bean;

import java.util.List;
import java.util.Map;

/** The cloud's timers of a BLE device, for writing to the device: times in UTC, data points. */
public class BleTimerUTCBean {
    private List<TimersUTCBean> timers;

    public List<TimersUTCBean> getTimers() { return timers; }
    public void setTimers(List<TimersUTCBean> timers) { this.timers = timers; }

    /**
     * Static, so an instance needs no enclosing BleTimerUTCBean.
     */
    public static class TimersUTCBean {
        private String id;
        private String time;
        private String loops;
        /**
         * Data point values keyed by string and held as Object, so their types depend on each
         * point.
         */
        private Map<String, Object> dps;
        /**
         * status and isDeleted are ints, not booleans; both read 0 until set.
         */
        private int status;
        private int isDeleted;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getLoops() { return loops; }
        public void setLoops(String loops) { this.loops = loops; }
        public Map<String, Object> getDps() { return dps; }
        public void setDps(Map<String, Object> dps) { this.dps = dps; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getIsDeleted() { return isDeleted; }
        public void setIsDeleted(int isDeleted) { this.isDeleted = isDeleted; }
    }
}
