/*
 * Asks the cloud, in one asynchronous request, which place a latitude and longitude lie in. The
 * provider string goes along as a third post field. The answer reaches the caller only through the
 * listener, typed as LocationBean.
 */
package com.calverex.stencil.location.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.stencil.bean.location.LocationBean;

/** Asks the cloud which country and city a position lies in. */
public class LocationBusiness extends Business {
    public static final String API_GET_COUNTRY = "thing.m.country.get";

    public void getCountry(double lat, double lon, String provider, ResultListener<LocationBean> listener) {
        ApiParams params = new ApiParams(API_GET_COUNTRY, "1.0");
        params.putPostData("lat", lat);
        params.putPostData("lon", lon);
        params.putPostData("provider", provider);
        asyncRequest(params, LocationBean.class, listener);
    }
}
