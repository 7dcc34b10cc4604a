/*
 * Holds the home header's name and a flag for whether the network is available. Its
 * HomeCardDataDiff methods return false or null for every argument, so this bean never reports
 * matching content, the same object or a diff.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

public class HomeHeadBean implements Serializable, HomeCardDataDiff{
    private String name;
    private boolean networkAvailable;

    /**
     * Leaves name null and networkAvailable false.
     */
    public HomeHeadBean() {}

    public HomeHeadBean(String name,boolean networkAvailable) {
        this.name=name;
        this.networkAvailable=networkAvailable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    @Override
    public boolean hasSameContent(Object that) {
        return false;
    }

    @Override
    public boolean isSameObject(Object that) {
        return false;
    }

    @Override
    public Object diff(Object that) {
        return null;
    }


}
