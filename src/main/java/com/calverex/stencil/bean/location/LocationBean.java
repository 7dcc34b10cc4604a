/*
 * Holds one phone position: a latitude and longitude, the language, country code and city, and a
 * nested LocationComplianceBean for the fine coordinates. The nested bean is created with the
 * object, so providers can write the fine values straight into it.
 */
package com.calverex.stencil.bean.location;

/** A position of the phone, with the country the cloud places it in and the language asked in. */
public class LocationBean {
    private double lat;
    private double lon;
    private String lang;
    private String countryCode;
    private String city;
    /**
     * Never null from construction, so getLocationComplianceBean().setFineLat works at once; it
     * stays non-null unless the setter is given null.
     */
    private LocationComplianceBean locationComplianceBean = new LocationComplianceBean();

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public LocationComplianceBean getLocationComplianceBean() {
        return locationComplianceBean;
    }

    public void setLocationComplianceBean(LocationComplianceBean locationComplianceBean) {
        this.locationComplianceBean = locationComplianceBean;
    }

    @Override
    public String toString() {
        // Leaves out the nested fine coordinates, so they do not appear wherever this string is
        // logged.
        return "LocationBean{lat=" + lat + ", lon=" + lon + ", lang=" + lang + ", countryCode=" + countryCode + ", city=" + city + "}";
    }
}
