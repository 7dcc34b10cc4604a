/* Stand-in (see GoogleMapService): address search through the platform Geocoder. */
package com.calverex.smart.googlemap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.map.bean.ThingSearchAddressResult;
import com.calverex.smart.map.mvp.model.BaseMapSearchAddressModel;
import com.calverex.smart.map.mvp.presenter.IMapSearchAddressPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches the keyword through the Geocoder for up to ten addresses, naming each result by its
 * name and coordinates, and posts the list, which is empty when the geocoder fails; a place's
 * detail is the chosen result posted back unchanged.
 */
class GoogleMapSearchAddressModel extends BaseMapSearchAddressModel {
    GoogleMapSearchAddressModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void search(String keyword, double lat, double lon, String city, String countryCode) {
        List<ThingSearchAddressResult> results = new ArrayList<>();
        try {
            List<Address> found = new Geocoder(mContext).getFromLocationName(keyword, 10);
            if (found != null) {
                for (Address a : found) {
                    String line = a.getAddressLine(0) == null ? "" : a.getAddressLine(0);
                    String name = a.getFeatureName() == null ? line : a.getFeatureName();
                    results.add(new ThingSearchAddressResult(name + "@" + a.getLatitude() + "," + a.getLongitude(),
                            name, line, a.getLatitude(), a.getLongitude()));
                }
            }
        } catch (IOException ignored) {
            // no geocoder service: no results
        }
        resultSuccess(IMapSearchAddressPresenter.MSG_WHAT_SEARCH_RESULT, results);
    }

    @Override
    public void getPlaceDetail(ThingSearchAddressResult address) {
        resultSuccess(IMapSearchAddressPresenter.MSG_WHAT_GET_SELECTED_PLACE_DETAIL_SUCCESS, address);
    }

    @Override
    public void onDestroy() {
    }
}
