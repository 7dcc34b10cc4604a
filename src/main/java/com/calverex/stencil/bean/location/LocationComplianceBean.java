package com.calverex.stencil.bean.location;

/** The position as the provider found it, before any coarsening for privacy. */
public class LocationComplianceBean {
    private double fineLat;
    private double fineLon;

    public double getFineLat() {
        return fineLat;
    }

    public void setFineLat(double fineLat) {
        this.fineLat = fineLat;
    }

    public double getFineLon() {
        return fineLon;
    }

    public void setFineLon(double fineLon) {
        this.fineLon = fineLon;
    }
}
