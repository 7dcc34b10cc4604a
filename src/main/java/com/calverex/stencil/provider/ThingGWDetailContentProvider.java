package com.calverex.stencil.provider;

/** The folders, under the deletable cache, of downloaded panel language packs and head pictures. */
public class ThingGWDetailContentProvider {
    public static final String TYRCT_I18N_PATH = "i18n";
    public static final String CACHE_HEADPIC_PATH = "headpic";
}
