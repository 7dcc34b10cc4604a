package com.calverex.smart.commonbiz.api.iconfont;

import android.graphics.Typeface;

import com.calverex.smart.api.service.MicroService;

/** The app's icon font: its typeface and the map of icon names to glyphs (JSON). */
public abstract class AbsIconFontService extends MicroService {
    public abstract Typeface loadIconFont();

    public abstract String getIconFontMap();
}
