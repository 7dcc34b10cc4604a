package com.calverex.smart.commonbiz.bean;

import android.util.Pair;

import java.util.List;

/** A switch data point: its two states with their display names. */
public interface IBoolDpParseBean extends IDpParseBean {
    List<Pair<Boolean, String>> getBoolDps();
}
