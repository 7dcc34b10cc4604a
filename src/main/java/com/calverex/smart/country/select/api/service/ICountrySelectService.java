/*
 * Declares the country queries and the country list page that callers reach through
 * CountrySelectService. A country is identified in two ways: by its ISO key (abbr) or by its
 * calling code. Parameters named key take the first, and countryCode takes the second.
 */
package com.calverex.smart.country.select.api.service;

import android.content.Context;

import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.bean.CountrySelectParams;
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback;

import java.util.ArrayList;

/** The country list: the countries, the app's country configuration and the country list page. */
public interface ICountrySelectService {
    String getConfigCountry(Context context);

    ArrayList<CountryBean> getCountryBeans();

    /** The calling codes (comma-separated) for which the app offers phone numbers; empty when it has none. */
    String getCountryConfig(Context context);

    /**
     * Gives the CountryData for the current country key. In CountrySelectServiceImpl,
     * getRegisterCountryData returns this same value.
     */
    CountryData getCountryData(Context context);

    String getCountryDefault(Context context);

    String getCountryKey(Context context);

    String getCountryName(String countryCode);

    String getCountryNum(String key);

    String getCountryTitle(String key);

    CountryData getRegisterCountryData(Context context);

    /**
     * The four gotoCountryListPage forms differ in which CountrySelectParams fields they fill. The
     * chosen country arrives through the callback, not as a return value.
     */
    void gotoCountryListPage(Context context, String countryCode, IGotoCountryListCallback callback);

    void gotoCountryListPage(Context context, boolean needFilter, String countryCode, IGotoCountryListCallback callback);

    void gotoCountryListPage(Context context, String countryCode, boolean isRegister, IGotoCountryListCallback callback);

    void gotoCountryListPage(Context context, CountrySelectParams params, IGotoCountryListCallback callback);

    boolean isChina(Context context);

    void registerSignupDefaultCountryData(IGotoCountryListCallback callback);

    void setCountryCodeShow(boolean show);
}
