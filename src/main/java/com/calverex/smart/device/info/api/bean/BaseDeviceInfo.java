/*
 * Holds one labelled row of device information: a title, a displayed subtitle and an optional
 * rawSubTitle kept beside it, plus an id passed to IThingItem that the list code compares as the
 * row's target.
 */
package com.calverex.smart.device.info.api.bean;

public class BaseDeviceInfo extends IThingItem {
    /**
     * @param id inner id
     * @param title key
     * @param subTitle value
     */
    public BaseDeviceInfo(String id, String title, String subTitle) {
        super(id);
        this.title = title;
        this.subTitle = subTitle;
    }

    public BaseDeviceInfo(String id, String title, String subTitle, String rawSubTitle) {
        this(id, title, subTitle);
        this.rawSubTitle = rawSubTitle;
    }

    /**
     * @param title    key
     * @param subTitle value
     */
    public BaseDeviceInfo(String title, String subTitle) {
        // No id is passed up here, so IThingItem is built with its no-argument constructor.
        this.title = title;
        this.subTitle = subTitle;
    }

    private String title;

    private String subTitle;

    /**
     * The model stores the full IP here for ip_address rows, and the button label here for channel
     * rows whose channel can be set.
     */
    private String rawSubTitle;

    public String getRawSubTitle() {
        return rawSubTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setRawSubTitle(String rawSubTitle) {
        this.rawSubTitle = rawSubTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
