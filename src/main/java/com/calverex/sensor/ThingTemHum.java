/*
 * Holds one temperature and humidity sample with its timestamp and a from code that classifies it:
 * code 4 marks the sample invalid, and codes 3 and 4 are not counted as real data. getInvalidTime
 * builds a placeholder sample for a timestamp, and getValue picks the reading a chart series
 * needs.
 */
package com.calverex.sensor;

public class ThingTemHum {
    private int from;
    private float hum;
    private float tem;
    private long time;

    public ThingTemHum() {
    }

    public ThingTemHum(float tem, float hum, long time, int from) {
        this.tem = tem;
        this.hum = hum;
        this.time = time;
        this.from = from;
    }

    /**
     * Placeholder sample whose from is 4, so both isValidData and isRealData return false for it.
     */
    public static ThingTemHum getInvalidTime(long ts) {
        ThingTemHum thingTemHum = new ThingTemHum();
        thingTemHum.from = 4;
        thingTemHum.tem = -2000.0f;
        thingTemHum.hum = 0.0F;
        thingTemHum.setTime(ts);
        return thingTemHum;
    }

    /**
     * Caps humidity at 9990 when it is 10000 or more, except on samples with from 4; for example,
     * 10500 becomes 9990.
     */
    public void caliHum() {
        int i = this.from;
        if (i != 4 && this.hum >= 10000.0f) {
            this.hum = 9990.0f;
        }
    }

    public int getFrom() {
        return this.from;
    }

    public float getHum() {
        return this.hum;
    }

    public float getTem() {
        return this.tem;
    }

    public long getTimeStamp() {
        return this.time;
    }

    /**
     * Only ChartSensorType.tem selects temperature; any other type, null included, yields
     * humidity.
     */
    public float getValue(ChartSensorType type) {
        return (!ChartSensorType.tem.equals(type)) ? getHum() : getTem();
    }

    public boolean isRealData() {
        int i = this.from;
        return (i != 3 && i != 4);
    }

    public boolean isValidData() {
        return (this.from != 4);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setHum(float hum) {
        this.hum = hum;
    }

    public void setTem(float tem) {
        this.tem = tem;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ThingTemHum{from=" + this.from + ", hum=" + this.hum + ", tem=" + this.tem + ", time=" + this.time + '}';
    }
}
